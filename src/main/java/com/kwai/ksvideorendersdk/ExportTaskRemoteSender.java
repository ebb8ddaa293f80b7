/*
 * Defines the Binder command interface for starting and controlling an export in another process,
 * using the same stub and proxy pattern as the receiver interface. A client gets an
 * ExportTaskRemoteSender from asInterface and calls startExport, registerReceiver, stop or cancel.
 * The proxy packs each call into a Parcel under codes 1 to 4, and the stub's onTransact unpacks it
 * in the same order and calls the implementation. registerReceiver passes a callback binder, so
 * the exporting side can report back through ExportTaskRemoteReceiver.
 */
package com.kwai.ksvideorendersdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExportTaskRemoteSender extends IInterface {
    void startExport(byte[] first, byte[] second, byte[] third, String extra) throws RemoteException;

    void registerReceiver(ExportTaskRemoteReceiver receiver) throws RemoteException;

    void stop() throws RemoteException;

    void cancel() throws RemoteException;

    abstract class ExportTaskRemoteSenderStub extends Binder implements ExportTaskRemoteSender {

        public ExportTaskRemoteSenderStub() {
            // Registering this object under the descriptor lets asInterface return it directly to
            // callers in the same process.
            this.attachInterface(this, "com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
        }

        /**
         * A null binder gives null, and a local match is returned as it is; in any other case
         * calls are forwarded through a new proxy.
         */
        public static ExportTaskRemoteSender asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                return iin != null && iin instanceof ExportTaskRemoteSender ? (ExportTaskRemoteSender) iin : new ExportTaskRemoteSenderProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    // Java evaluates arguments from left to right, so the three arrays are read as
                    // first, second and third, then the string, matching the order the proxy
                    // writes them.
                    this.startExport(data.createByteArray(), data.createByteArray(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    // The incoming binder is wrapped with the receiver's asInterface. This gives a
                    // proxy for a remote callback, the object itself in the same process, and null
                    // when no binder was sent.
                    this.registerReceiver(ExportTaskRemoteReceiver.ExportTaskRemoteReceiverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    this.stop();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    this.cancel();
                    reply.writeNoException();
                    return true;
                // The Binder interface-query code, answered with the descriptor string and no
                // token check.
                case 1598968902:
                    reply.writeString("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards each command as a synchronous transact and rethrows any exception the other
         * side reported; the Parcels are recycled in finally whatever happens.
         */
        private static class ExportTaskRemoteSenderProxy implements ExportTaskRemoteSender {
            private IBinder remote;

            ExportTaskRemoteSenderProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void startExport(byte[] first, byte[] second, byte[] third, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    data.writeByteArray(first);
                    data.writeByteArray(second);
                    data.writeByteArray(third);
                    data.writeString(extra);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void registerReceiver(ExportTaskRemoteReceiver receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    // Only the receiver's binder crosses the process boundary; a null receiver is
                    // sent as a null binder and arrives as a null receiver.
                    data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    // stop and cancel send only the token and are told apart by codes 3 and 4.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.ksvideorendersdk.ExportTaskRemoteSender");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
