package com.kwai.chat.kwailink.client.internal;

import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.client.PushNotifierListener;

/**
 * The client's end of the push notifier callback: hands the pushed text to the app's listener, if
 * any.
 */
public class ClientPushNotifierCallback extends IPushNotifierCallback.Stub {

    private volatile PushNotifierListener mListener;

    public ClientPushNotifierCallback(PushNotifierListener listener) {
        mListener = listener;
    }

    public void setListener(PushNotifierListener listener) {
        mListener = listener;
    }

    @Override
    public void onPushNotifier(String message) {
        PushNotifierListener listener = mListener;
        if (listener != null) {
            listener.onOtherPushNotifierData(message, null);
        }
    }
}
