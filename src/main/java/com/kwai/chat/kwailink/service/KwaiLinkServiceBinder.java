package com.kwai.chat.kwailink.service;

import android.os.RemoteException;

import com.kwai.chat.kwailink.ILinkEventCallback;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

/**
 * The link service's side of the binder: reports the link's events to the client's callback.
 */
public class KwaiLinkServiceBinder {

    private static final String TAG = "KwaiLinkServiceBinder";

    private static volatile KwaiLinkServiceBinder sInstance;

    private volatile ILinkEventCallback mLinkEventCallback;

    public static KwaiLinkServiceBinder getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkServiceBinder.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkServiceBinder();
                }
            }
        }
        return sInstance;
    }

    public void setLinkEventCallBack(ILinkEventCallback callback) {
        mLinkEventCallback = callback;
    }

    private interface Event {
        void send(ILinkEventCallback callback) throws RemoteException;
    }

    private void callback(String name, Event event) {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback == null) {
            KwaiLinkLog.w(TAG, name + " but no link event callback");
            return;
        }
        try {
            event.send(callback);
        } catch (RemoteException | RuntimeException e) {
            KwaiLinkLog.e(TAG, name + " failed", e);
        }
    }

    public void callbackGetServiceToken() {
        callback("callbackGetServiceToken", ILinkEventCallback::onLinkEventGetServiceToken);
    }

    public void callbackInvalidPacket() {
        callback("callbackInvalidPacket", ILinkEventCallback::onLinkEventInvalidPacket);
    }

    public void callbackSessionManagerStateChanged(int oldState, int newState) {
        callback("callbackSessionManagerStateChanged",
                c -> c.onLinkEventConnectStateChanged(oldState, newState));
    }

    public void callbackInvalidServiceToken() {
        callback("callbackInvalidServiceToken", ILinkEventCallback::onLinkEventInvalidServiceToken);
    }

    public void callbackRelogin(int count, String reason) {
        callback("callbackRelogin", c -> c.onLinkEventRelogin(count, reason));
    }

    public void callbackIgnoreActionDueToLogoff() {
        callback("callbackIgnoreActionDueToLogoff",
                ILinkEventCallback::onLinkEventIgnoreActionDueToLogoff);
    }

    public void callbackAppIdUpdated(int appId) {
        callback("callbackAppIdUpdated", c -> c.onLinkEventAppIdUpdated(appId));
    }
}
