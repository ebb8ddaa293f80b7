package com.kwai.player.qos;

/**
 * A player's QoS at the end of its life.
 */
public class KwaiPlayerResultQos {
}
