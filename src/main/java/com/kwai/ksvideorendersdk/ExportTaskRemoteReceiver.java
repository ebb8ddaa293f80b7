/*
 * Defines a Binder callback interface for export progress and results, plus a stub and proxy pair
 * that carry its six calls across processes. The receiving side extends
 * ExportTaskRemoteReceiverStub, whose onTransact reads the arguments for each transaction code and
 * calls the matching method. The calling side gets an ExportTaskRemoteReceiver from asInterface.
 * In the same process that is the local object itself; otherwise it is a proxy that writes the
 * same arguments in the same order and calls transact. The code and argument order of each proxy
 * method must match onTransact, or the other side reads the wrong values.
 */
package com.kwai.ksvideorendersdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExportTaskRemoteReceiver extends IInterface {
    void onStart() throws RemoteException;
    void onProgress(double progress) throws RemoteException;
    void onChunk(int arg, byte[] chunk) throws RemoteException;
    void onResult(byte[] result) throws RemoteException;
    void onFinish() throws RemoteException;
    void onIndexedChunk(int index, byte[] chunk) throws RemoteException;

    abstract class ExportTaskRemoteReceiverStub extends Binder implements ExportTaskRemoteReceiver {

        /**
         * Registering this object under the descriptor lets asInterface return it directly when
         * the caller and the receiver share a process.
         */
        public ExportTaskRemoteReceiverStub() {
            this.attachInterface(this, "com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local implementation when
         * queryLocalInterface finds one for this descriptor, or else a new proxy that forwards
         * calls over the binder.
         */
        public static ExportTaskRemoteReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                return iin != null && iin instanceof ExportTaskRemoteReceiver ? (ExportTaskRemoteReceiver) iin : new ExportTaskRemoteReceiverProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 6 map to onResult, onChunk, onIndexedChunk, onProgress, onStart and
            // onFinish, which is not the declaration order; a new method needs a fresh code on
            // both the stub and the proxy side.
            switch (code) {
                case 1:
                    // enforceInterface checks the token that the proxy wrote with
                    // writeInterfaceToken, and a mismatch throws before any argument is read.
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.onResult(data.createByteArray());
                    // writeNoException marks success, so the proxy's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    // Java evaluates arguments from left to right, so the int is read before the
                    // bytes, matching the order the proxy writes them.
                    this.onChunk(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.onIndexedChunk(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.onProgress(data.readDouble());
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.onStart();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                // The Binder interface-query code, answered with the descriptor string alone and
                // no token check.
                case 1598968902:
                    reply.writeString("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    return true;
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side forwarder: each call packs the token and the arguments into pooled Parcels,
         * makes a synchronous transact with flags 0, and rethrows any exception the receiver
         * reported.
         */
        private static class ExportTaskRemoteReceiverProxy implements ExportTaskRemoteReceiver {
            private IBinder remote;

            ExportTaskRemoteReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(byte[] result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    // writeByteArray accepts null, and createByteArray on the other side reads it
                    // back as null.
                    data.writeByteArray(result);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onChunk(int arg, byte[] chunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    // The int goes before the bytes to match the readInt-then-createByteArray
                    // order in onTransact.
                    data.writeInt(arg);
                    data.writeByteArray(chunk);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onIndexedChunk(int index, byte[] chunk) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    data.writeInt(index);
                    data.writeByteArray(chunk);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onProgress(double progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    data.writeDouble(progress);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // No arguments follow the token; for codes 5 and 6 the receiver reads the
                    // token and nothing else.
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteReceiver");
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
