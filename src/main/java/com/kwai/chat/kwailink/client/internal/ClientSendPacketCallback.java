package com.kwai.chat.kwailink.client.internal;

import com.kwai.chat.kwailink.ISendPacketCallback;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.data.PacketData;

/**
 * The client's end of one send: hands its response or failure to the sender's listener.
 */
public class ClientSendPacketCallback extends ISendPacketCallback.Stub {

    private final SendPacketListener mListener;

    public ClientSendPacketCallback(SendPacketListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponse(PacketData packet) {
        mListener.onResponse(packet);
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        mListener.onFailed(errorCode, errorMsg);
    }
}
