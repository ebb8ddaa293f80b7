/*
 * Callback through which a player's result QoS object is delivered.
 */
package com.kwai.player;

import com.kwai.player.qos.KwaiPlayerResultQos;

public interface KwaiPlayerResultListener {
    void onResult(KwaiPlayerResultQos qos);
}
