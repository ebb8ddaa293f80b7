package com.kwai.player;

import com.kwai.player.qos.KwaiPlayerResultQos;

/**
 * Hears that a player released off the caller's thread is gone, with its last QoS.
 */
public interface OnPlayerReleaseListener {
    void onPlayerReleased(KwaiPlayerResultQos resultQos);
}
