package com.kwai.chat.kwailink.client.internal;

import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.data.PacketData;

import java.util.List;

/**
 * The client's end of the packet callback: hands received packets to the app's listener, if any.
 */
public class ClientPacketCallback extends IPacketReceiveCallback.Stub {

    private volatile PacketReceiveListener mListener;

    public ClientPacketCallback(PacketReceiveListener listener) {
        mListener = listener;
    }

    public void setListener(PacketReceiveListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(List<PacketData> data) {
        PacketReceiveListener listener = mListener;
        if (listener != null) {
            listener.onReceive(data);
        }
    }
}
