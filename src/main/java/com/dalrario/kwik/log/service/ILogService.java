package com.dalrario.kwik.log.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of LogService, written as the aidl tool writes it: LogManager hands logs and
 * page lifecycle calls to the service through it, within or across processes.
 */
public interface ILogService extends IInterface {
    void addLog(boolean isSdk, byte[] log) throws RemoteException;

    void onBeforePageCreate() throws RemoteException;

    void onPageCreate(String page) throws RemoteException;

    void onPageStart(String page) throws RemoteException;

    void onPageStop(String page) throws RemoteException;

    void onPageDestroy(String page) throws RemoteException;

    boolean isReady() throws RemoteException;

    int getPendingLogCount() throws RemoteException;

    abstract class Stub extends Binder implements ILogService {
        private static final String DESCRIPTOR = "com.dalrario.kwik.log.service.ILogService";
        static final int TRANSACTION_addLog = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onBeforePageCreate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPageCreate = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPageStart = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPageStop = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPageDestroy = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getPendingLogCount = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the service runs in this process, else a proxy.
         */
        public static ILogService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILogService) {
                return (ILogService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_addLog: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSdk = data.readInt() != 0;
                    byte[] log = data.createByteArray();
                    addLog(isSdk, log);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeforePageCreate: {
                    data.enforceInterface(DESCRIPTOR);
                    onBeforePageCreate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageCreate: {
                    data.enforceInterface(DESCRIPTOR);
                    String page = data.readString();
                    onPageCreate(page);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String page = data.readString();
                    onPageStart(page);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageStop: {
                    data.enforceInterface(DESCRIPTOR);
                    String page = data.readString();
                    onPageStop(page);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    String page = data.readString();
                    onPageDestroy(page);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPendingLogCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPendingLogCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILogService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void addLog(boolean isSdk, byte[] log) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSdk ? 1 : 0);
                    data.writeByteArray(log);
                    remote.transact(TRANSACTION_addLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBeforePageCreate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onBeforePageCreate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageCreate(String page) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(page);
                    remote.transact(TRANSACTION_onPageCreate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageStart(String page) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(page);
                    remote.transact(TRANSACTION_onPageStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageStop(String page) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(page);
                    remote.transact(TRANSACTION_onPageStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageDestroy(String page) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(page);
                    remote.transact(TRANSACTION_onPageDestroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPendingLogCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPendingLogCount, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
