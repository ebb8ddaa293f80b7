package com.kwai.chat.kwailink.service;

import android.app.Service;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Pair;

import com.kwai.chat.kwailink.ILinkEventCallback;
import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.ISendPacketCallback;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.config.KwaiLinkServerTimeManager;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.session.KwaiLinkPacketDispatcher;
import com.kwai.chat.kwailink.session.ResponseListener;
import com.kwai.chat.kwailink.session.SessionManager;

import java.io.IOException;
import java.util.List;

/**
 * The link service that KwaiLinkClient binds (ClientConstants.SERVICE_NAME): its binder hands each
 * call to the link's account, session manager and packet dispatcher.
 */
public class KwaiLinkService extends Service {

    private static final String TAG = "KwaiLinkService";

    private final IService.Stub mBinder = new IService.Stub() {
        @Override
        public int getPid() {
            return Process.myPid();
        }

        @Override
        public int getKwaiLinkConnectState() {
            return SessionManager.getInstance().getSessionManagerConnectedState();
        }

        @Override
        public boolean hasServiceTokeAndSessionKey() {
            return KwaiLinkAccountManager.getInstance().hasServiceToken()
                    && KwaiLinkAccountManager.getInstance().hasSessionKey();
        }

        @Override
        public void setBackground(boolean isBackground) {
            RuntimeManager.setBackground(isBackground);
        }

        @Override
        public void forceReconnet() {
            SessionManager.getInstance().forceOpen();
        }

        @Override
        public void resetKwaiLink() {
            SessionManager.getInstance().forceOpen();
        }

        @Override
        public void logoff() {
            SessionManager.getInstance().logoff();
        }

        @Override
        public void dumpLinkHeap(String dumpFileName) {
            try {
                Debug.dumpHprofData(dumpFileName);
            } catch (IOException e) {
                KwaiLinkLog.e(TAG, "dumpLinkHeap failed", e);
            }
        }

        @Override
        public void setPushTokenList(List<PushTokenInfo> pushTokenInfoList) {
            SessionManager.getInstance().setPushTokenList(pushTokenInfoList);
        }

        @Override
        public void init(String uid, String serviceToken, String sSecurity) {
            SessionManager.getInstance();
            KwaiLinkAccountManager.getInstance().login(uid, serviceToken, sSecurity);
        }

        @Override
        public void setCountryCode(String countryCode, KwaiLinkDefaultServerInfo defaultServerInfo) {
            KwaiLinkIpInfoManager.getInstance().setCountryCode(countryCode);
            KwaiLinkIpInfoManager.getInstance().setKwaiLinkDefaultServerInfo(defaultServerInfo);
        }

        @Override
        public String getMasterSessionServerAddress() {
            Pair<String, Integer> address = SessionManager.getInstance().getMasterSessionServerAddress();
            return address == null ? null : address.first + ":" + address.second;
        }

        @Override
        public long getNtpSynchronizedTime() {
            return KwaiLinkServerTimeManager.getInstance().getServerTime();
        }

        @Override
        public long getInstanceId() {
            return ConfigManager.getInstanceId();
        }

        @Override
        public int getAppId() {
            return KwaiLinkGlobal.getAppId();
        }

        @Override
        public void setClientAppInfo(ClientAppInfo clientAppInfo) {
            KwaiLinkGlobal.setClientAppInfo(clientAppInfo);
        }

        @Override
        public void setCheckFakeConnection(boolean enable, int intervalSeconds) {
            RuntimeManager.setCheckFakeConnection(enable, intervalSeconds * 1000);
        }

        @Override
        public void setPushNotifierCallBack(IPushNotifierCallback callback) {
            KwaiLinkPacketDispatcher.getInstance().setPushNotifierCallback(callback);
        }

        @Override
        public void setPacketReceiveCallBack(IPacketReceiveCallback callback) {
            KwaiLinkPacketDispatcher.getInstance().setCallback(callback);
        }

        @Override
        public void setLinkEventCallBack(ILinkEventCallback callback) {
            KwaiLinkServiceBinder.getInstance().setLinkEventCallBack(callback);
        }

        @Override
        public void send(PacketData packet, int timeoutInMillis, int cachedTimeoutInMillis,
                         final ISendPacketCallback callback, boolean needAck) {
            SessionManager.getInstance().sendData(packet, timeoutInMillis, cachedTimeoutInMillis,
                    callback == null ? null : new ResponseListener() {
                        @Override
                        public void onResponseReceived(PacketData packetData) {
                            try {
                                callback.onResponse(packetData);
                            } catch (RemoteException e) {
                                KwaiLinkLog.e(TAG, "onResponse failed", e);
                            }
                        }

                        @Override
                        public void onResponseFailed(int errorCode, PacketData packetData) {
                            try {
                                callback.onFailed(errorCode, packetData == null ? null : packetData.getErrorMsg());
                            } catch (RemoteException e) {
                                KwaiLinkLog.e(TAG, "onFailed failed", e);
                            }
                        }
                    }, needAck);
        }

        @Override
        public void cancelSend(PacketData packet) {
            SessionManager.getInstance().cancelSendData(packet);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
