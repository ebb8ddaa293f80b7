package com.kwai.chat.kwailink.client.internal;

import com.kwai.chat.kwailink.ILinkEventCallback;
import com.kwai.chat.kwailink.client.LinkEventListener;

/**
 * The client's end of the link event callback: hands each event to the app's listener, if any.
 */
public class ClientLinkEventCallback extends ILinkEventCallback.Stub {

    private volatile LinkEventListener mListener;

    public ClientLinkEventCallback(LinkEventListener listener) {
        mListener = listener;
    }

    public void setListener(LinkEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onLinkEventGetServiceToken() {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventGetServiceToken();
        }
    }

    @Override
    public void onLinkEventInvalidPacket() {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventInvalidPacket();
        }
    }

    @Override
    public void onLinkEventConnectStateChanged(int oldState, int newState) {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventConnectStateChanged(oldState, newState);
        }
    }

    @Override
    public void onLinkEventInvalidServiceToken() {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventInvalidServiceToken();
        }
    }

    @Override
    public void onLinkEventRelogin(int count, String reason) {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventRelogin(count, reason);
        }
    }

    @Override
    public void onLinkEventIgnoreActionDueToLogoff() {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventIgnoreActionDueToLogoff();
        }
    }

    @Override
    public void onLinkEventAppIdUpdated(int appId) {
        LinkEventListener listener = mListener;
        if (listener != null) {
            listener.onLinkEventAppIdUpdated(appId);
        }
    }
}
