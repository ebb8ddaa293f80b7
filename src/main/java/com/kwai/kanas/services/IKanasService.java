package com.kwai.kanas.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The log service's binder interface, written as aidl would generate it, so the service may run
 * in a process of its own.
 */
public interface IKanasService extends IInterface {

    /**
     * Stores a serialized report event. Type 1 and 2 are realtime, 3 a heartbeat, 0 normal.
     */
    void reportEvent(byte[] event, int type) throws RemoteException;

    /**
     * Uploads what is stored now, without waiting for the next round.
     */
    void sendPendingEvents() throws RemoteException;

    abstract class Stub extends Binder implements IKanasService {
        private static final String DESCRIPTOR = "com.kwai.kanas.services.IKanasService";
        static final int TRANSACTION_REPORT_EVENT = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_SEND_PENDING_EVENTS = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKanasService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IKanasService) {
                return (IKanasService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_REPORT_EVENT:
                    data.enforceInterface(DESCRIPTOR);
                    reportEvent(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_SEND_PENDING_EVENTS:
                    data.enforceInterface(DESCRIPTOR);
                    sendPendingEvents();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKanasService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void reportEvent(byte[] event, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(event);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_REPORT_EVENT, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendPendingEvents() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_SEND_PENDING_EVENTS, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
