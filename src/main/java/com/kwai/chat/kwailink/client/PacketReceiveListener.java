package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;

/**
 * Receives the packets that the link delivers to the app.
 */
public interface PacketReceiveListener {
    void onReceive(List<PacketData> packets);
}
