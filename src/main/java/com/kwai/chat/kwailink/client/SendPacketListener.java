package com.kwai.chat.kwailink.client;

import com.kwai.chat.kwailink.data.PacketData;

/**
 * The outcome of one packet sent through the link.
 */
public interface SendPacketListener {
    void onResponse(PacketData packet);

    void onFailed(int errorCode, String errorMsg);
}
