package com.kwai.chat.kwailink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.PushTokenInfo;

/**
 * The link service as its clients call it, across the binder in the AIDL way.
 */
public interface IService extends IInterface {

    int getPid() throws RemoteException;

    int getKwaiLinkConnectState() throws RemoteException;

    boolean hasServiceTokeAndSessionKey() throws RemoteException;

    void setBackground(boolean isBackground) throws RemoteException;

    void forceReconnet() throws RemoteException;

    void resetKwaiLink() throws RemoteException;

    void logoff() throws RemoteException;

    void dumpLinkHeap(String dumpFileName) throws RemoteException;

    void setPushTokenList(java.util.List<PushTokenInfo> pushTokenInfoList) throws RemoteException;

    void init(String uid, String appid, String appkey) throws RemoteException;

    void setCountryCode(String countryCode, KwaiLinkDefaultServerInfo defaultServerInfo) throws RemoteException;

    String getMasterSessionServerAddress() throws RemoteException;

    long getNtpSynchronizedTime() throws RemoteException;

    long getInstanceId() throws RemoteException;

    int getAppId() throws RemoteException;

    void setClientAppInfo(ClientAppInfo clientAppInfo) throws RemoteException;

    void setCheckFakeConnection(boolean enable, int intervalSeconds) throws RemoteException;

    void setPushNotifierCallBack(IPushNotifierCallback callback) throws RemoteException;

    void setPacketReceiveCallBack(IPacketReceiveCallback callback) throws RemoteException;

    void setLinkEventCallBack(ILinkEventCallback callback) throws RemoteException;

    void send(PacketData packet, int timeoutInMillis, int cachedTimeoutInMillis, ISendPacketCallback callback, boolean needAck) throws RemoteException;

    void cancelSend(PacketData packet) throws RemoteException;

    abstract class Stub extends Binder implements IService {
        private static final String DESCRIPTOR = "com.kwai.chat.kwailink.IService";
        static final int TRANSACTION_getPid = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getKwaiLinkConnectState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_hasServiceTokeAndSessionKey = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setBackground = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_forceReconnet = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_resetKwaiLink = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_logoff = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_dumpLinkHeap = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setPushTokenList = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setCountryCode = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getMasterSessionServerAddress = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getNtpSynchronizedTime = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getInstanceId = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getAppId = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setClientAppInfo = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setCheckFakeConnection = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setPushNotifierCallBack = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setPacketReceiveCallBack = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setLinkEventCallBack = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_cancelSend = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IService) {
                return (IService) local;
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
                case TRANSACTION_getPid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getPid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getKwaiLinkConnectState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getKwaiLinkConnectState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasServiceTokeAndSessionKey: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = hasServiceTokeAndSessionKey();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isBackground = data.readInt() != 0;
                    setBackground(isBackground);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_forceReconnet: {
                    data.enforceInterface(DESCRIPTOR);
                    forceReconnet();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetKwaiLink: {
                    data.enforceInterface(DESCRIPTOR);
                    resetKwaiLink();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logoff: {
                    data.enforceInterface(DESCRIPTOR);
                    logoff();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dumpLinkHeap: {
                    data.enforceInterface(DESCRIPTOR);
                    String dumpFileName = data.readString();
                    dumpLinkHeap(dumpFileName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPushTokenList: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PushTokenInfo> pushTokenInfoList = data.createTypedArrayList(PushTokenInfo.CREATOR);
                    setPushTokenList(pushTokenInfoList);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    String uid = data.readString();
                    String appid = data.readString();
                    String appkey = data.readString();
                    init(uid, appid, appkey);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCountryCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String countryCode = data.readString();
                    KwaiLinkDefaultServerInfo defaultServerInfo = data.readInt() != 0 ? KwaiLinkDefaultServerInfo.CREATOR.createFromParcel(data) : null;
                    setCountryCode(countryCode, defaultServerInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMasterSessionServerAddress: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMasterSessionServerAddress();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNtpSynchronizedTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getNtpSynchronizedTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getInstanceId: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getInstanceId();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getAppId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getAppId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setClientAppInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ClientAppInfo clientAppInfo = data.readParcelable(ClientAppInfo.class.getClassLoader());
                    setClientAppInfo(clientAppInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCheckFakeConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enable = data.readInt() != 0;
                    int intervalSeconds = data.readInt();
                    setCheckFakeConnection(enable, intervalSeconds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPushNotifierCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    IPushNotifierCallback callback = IPushNotifierCallback.Stub.asInterface(data.readStrongBinder());
                    setPushNotifierCallBack(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPacketReceiveCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    IPacketReceiveCallback callback = IPacketReceiveCallback.Stub.asInterface(data.readStrongBinder());
                    setPacketReceiveCallBack(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLinkEventCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    ILinkEventCallback callback = ILinkEventCallback.Stub.asInterface(data.readStrongBinder());
                    setLinkEventCallBack(callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    PacketData packet = data.readInt() != 0 ? PacketData.CREATOR.createFromParcel(data) : null;
                    int timeoutInMillis = data.readInt();
                    int cachedTimeoutInMillis = data.readInt();
                    ISendPacketCallback callback = ISendPacketCallback.Stub.asInterface(data.readStrongBinder());
                    boolean needAck = data.readInt() != 0;
                    send(packet, timeoutInMillis, cachedTimeoutInMillis, callback, needAck);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelSend: {
                    data.enforceInterface(DESCRIPTOR);
                    PacketData packet = data.readInt() != 0 ? PacketData.CREATOR.createFromParcel(data) : null;
                    cancelSend(packet);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getPid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPid, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getKwaiLinkConnectState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKwaiLinkConnectState, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasServiceTokeAndSessionKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasServiceTokeAndSessionKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBackground(boolean isBackground) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isBackground ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setBackground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forceReconnet() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_forceReconnet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetKwaiLink() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_resetKwaiLink, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logoff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_logoff, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dumpLinkHeap(String dumpFileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dumpFileName);
                    mRemote.transact(Stub.TRANSACTION_dumpLinkHeap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPushTokenList(java.util.List<PushTokenInfo> pushTokenInfoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(pushTokenInfoList);
                    mRemote.transact(Stub.TRANSACTION_setPushTokenList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void init(String uid, String appid, String appkey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uid);
                    _data.writeString(appid);
                    _data.writeString(appkey);
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCountryCode(String countryCode, KwaiLinkDefaultServerInfo defaultServerInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(countryCode);
                    if (defaultServerInfo != null) { _data.writeInt(1); defaultServerInfo.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_setCountryCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getMasterSessionServerAddress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMasterSessionServerAddress, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getNtpSynchronizedTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNtpSynchronizedTime, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getInstanceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInstanceId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClientAppInfo(ClientAppInfo clientAppInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeParcelable(clientAppInfo, 0);
                    mRemote.transact(Stub.TRANSACTION_setClientAppInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCheckFakeConnection(boolean enable, int intervalSeconds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    _data.writeInt(intervalSeconds);
                    mRemote.transact(Stub.TRANSACTION_setCheckFakeConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPushNotifierCallBack(IPushNotifierCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setPushNotifierCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPacketReceiveCallBack(IPacketReceiveCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setPacketReceiveCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLinkEventCallBack(ILinkEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setLinkEventCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void send(PacketData packet, int timeoutInMillis, int cachedTimeoutInMillis, ISendPacketCallback callback, boolean needAck) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (packet != null) { _data.writeInt(1); packet.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(timeoutInMillis);
                    _data.writeInt(cachedTimeoutInMillis);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(needAck ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelSend(PacketData packet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (packet != null) { _data.writeInt(1); packet.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_cancelSend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
