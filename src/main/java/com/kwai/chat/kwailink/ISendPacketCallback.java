package com.kwai.chat.kwailink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.kwai.chat.kwailink.data.PacketData;

/**
 * The outcome of one packet sent through the link service: its response, or the failure.
 */
public interface ISendPacketCallback extends IInterface {

    void onResponse(PacketData packet) throws RemoteException;

    void onFailed(int errorCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements ISendPacketCallback {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.ISendPacketCallback";
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISendPacketCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISendPacketCallback) {
                return (ISendPacketCallback) local;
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
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    PacketData packet = data.readInt() != 0 ? PacketData.CREATOR.createFromParcel(data) : null;
                    onResponse(packet);
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String errorMsg = data.readString();
                    onFailed(errorCode, errorMsg);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISendPacketCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResponse(PacketData packet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (packet != null) { _data.writeInt(1); packet.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMsg);
                    mRemote.transact(Stub.TRANSACTION_onFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
