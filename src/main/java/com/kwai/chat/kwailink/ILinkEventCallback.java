package com.kwai.chat.kwailink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Link events that the link service reports to its client, across the binder in the AIDL way.
 */
public interface ILinkEventCallback extends IInterface {

    void onLinkEventGetServiceToken() throws RemoteException;

    void onLinkEventInvalidPacket() throws RemoteException;

    void onLinkEventConnectStateChanged(int oldState, int newState) throws RemoteException;

    void onLinkEventInvalidServiceToken() throws RemoteException;

    void onLinkEventRelogin(int count, String reason) throws RemoteException;

    void onLinkEventIgnoreActionDueToLogoff() throws RemoteException;

    void onLinkEventAppIdUpdated(int appId) throws RemoteException;

    abstract class Stub extends Binder implements ILinkEventCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.ILinkEventCallback";
        static final int TRANSACTION_GET_SERVICE_TOKEN = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_INVALID_PACKET = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_CONNECT_STATE_CHANGED = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_INVALID_SERVICE_TOKEN = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_RELOGIN = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_IGNORE_ACTION_DUE_TO_LOGOFF = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_APP_ID_UPDATED = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILinkEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILinkEventCallback) {
                return (ILinkEventCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_GET_SERVICE_TOKEN || code > TRANSACTION_APP_ID_UPDATED) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_GET_SERVICE_TOKEN:
                    onLinkEventGetServiceToken();
                    break;
                case TRANSACTION_INVALID_PACKET:
                    onLinkEventInvalidPacket();
                    break;
                case TRANSACTION_CONNECT_STATE_CHANGED:
                    onLinkEventConnectStateChanged(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_INVALID_SERVICE_TOKEN:
                    onLinkEventInvalidServiceToken();
                    break;
                case TRANSACTION_RELOGIN:
                    onLinkEventRelogin(data.readInt(), data.readString());
                    break;
                case TRANSACTION_IGNORE_ACTION_DUE_TO_LOGOFF:
                    onLinkEventIgnoreActionDueToLogoff();
                    break;
                default:
                    onLinkEventAppIdUpdated(data.readInt());
                    break;
            }
            return true;
        }

        private static class Proxy implements ILinkEventCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            data.writeInt((Integer) arg);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onLinkEventGetServiceToken() throws RemoteException {
                call(TRANSACTION_GET_SERVICE_TOKEN);
            }

            @Override
            public void onLinkEventInvalidPacket() throws RemoteException {
                call(TRANSACTION_INVALID_PACKET);
            }

            @Override
            public void onLinkEventConnectStateChanged(int oldState, int newState)
                    throws RemoteException {
                call(TRANSACTION_CONNECT_STATE_CHANGED, oldState, newState);
            }

            @Override
            public void onLinkEventInvalidServiceToken() throws RemoteException {
                call(TRANSACTION_INVALID_SERVICE_TOKEN);
            }

            @Override
            public void onLinkEventRelogin(int count, String reason) throws RemoteException {
                call(TRANSACTION_RELOGIN, count, reason);
            }

            @Override
            public void onLinkEventIgnoreActionDueToLogoff() throws RemoteException {
                call(TRANSACTION_IGNORE_ACTION_DUE_TO_LOGOFF);
            }

            @Override
            public void onLinkEventAppIdUpdated(int appId) throws RemoteException {
                call(TRANSACTION_APP_ID_UPDATED, appId);
            }
        }
    }
}
