/*
 * Client-side proxy that forwards calls over Android IPC to a remote IService supplied by a
 * KwaiLinkServiceConnector. Almost every instance method follows one pattern: fetch the service,
 * call it if it is present, and otherwise, or on RemoteException, log when logging is enabled and
 * return a fallback value (0, false, null or the local clock) instead of throwing. The three
 * listener setters put the app's listener into a per-instance callback object and register that
 * object with the service, which only works while the service is connected. sendSync builds a
 * blocking call on top of sendAsync through a PacketDataSendTask and asks the service to cancel
 * the packet when the wait times out. Static fields hold a process-wide instance, fallback
 * listeners and log switches, all set independently of any connection.
 */
package com.kwai.chat.kwailink.client;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.base.KwaiLinkException;
import com.kwai.chat.kwailink.client.internal.ClientLinkEventCallback;
import com.kwai.chat.kwailink.client.internal.ClientPacketCallback;
import com.kwai.chat.kwailink.client.internal.ClientPushNotifierCallback;
import com.kwai.chat.kwailink.client.internal.ClientSendPacketCallback;
import com.kwai.chat.kwailink.client.internal.KwaiLinkServiceConnector;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * IPC = Inter Process Communication
 * KwaiLink's Stub (客户端对象)
 */
public class KwaiLinkClient {
    private static final String TAG = "KLClient";

    /**
     * Only written by setInstance and read by the package-private getInstance; the constructor
     * does not register itself here.
     */
    private static KwaiLinkClient sInstance;


    /**
     * Process-wide listener that is only stored and returned in this class; it is separate from
     * the per-instance callback registered with the service.
     */
    private static PacketReceiveListener sIPCFallbackPacketReceiveListener;

    private static LinkEventListener sIPCFallbackLinkEventListener;

    private static PushNotifierListener sIPCFallbackPushNotifierListener;

    /**
     * Static, so it outlives any single client instance; a later setter call replaces it.
     */
    private static ServiceCreatedListener sServiceCreatedListener;


    /**
     * Each callback is created with no listener; the matching setter swaps in the app's listener
     * and registers this same object again, so repeated calls reuse one callback object per
     * instance rather than creating new ones.
     */
    private ClientLinkEventCallback mClientLinkEventCallback = new ClientLinkEventCallback(null);

    private ClientPacketCallback mClientPacketCallback = new ClientPacketCallback(null);

    private ClientPushNotifierCallback mClientPushNotifierCallback = new ClientPushNotifierCallback(null);

    /**
     * Source of the remote service for every call; getRemoteService may return null, which each
     * method treats as not connected.
     */
    private KwaiLinkServiceConnector mServiceConnector;


    /**
     * Only builds the connector from the context and the two listeners; no listener or app data is
     * sent here, so init and the listener setters must be called once the remote service is
     * available or they do nothing.
     */
    public KwaiLinkClient(Context context, KwaiLinkServiceConnectedListener onLinkServiceConnectedListener,
                          KwaiLinkServiceDiedListener onLinkServiceDiedListener) {
        this.mServiceConnector = new KwaiLinkServiceConnector(context, onLinkServiceConnectedListener, onLinkServiceDiedListener);
    }

    /**
     * 得到Link的状态
     */
    public int getKwaiLinkConnectState() {
        // Returns the service's state code, or 0 when the service is missing or the call fails; 0
        // also counts as disconnected in isKwaiLinkDisconnected, so a lost binding and a real
        // disconnect look the same to callers.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "getKwaiLinkConnectState");
        }
        try {
            IService service = this.mServiceConnector.getRemoteService();
            if (service != null) {
                return service.getKwaiLinkConnectState();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "getKwaiLinkConnectState but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when getKwaiLinkConnectState " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 是否已经有serviceToken和sessionKey
     */
    public boolean hasServiceTokeAndSessionKey() {
        // false is returned both when the service reports no token and key and when there is no
        // service or the IPC call fails.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "hasServiceTokeAndSessionKey");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                return service.hasServiceTokeAndSessionKey();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "hasServiceTokeAndSessionKey but remote service = null");
                }

            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when hasServiceTokeAndSessionKey " + e.getMessage());
            }
        }

        return false;
    }


    /**
     * 设置是否在后台
     *
     * @param isBackground true = 后台，否则为false
     */
    public void setBackground(boolean isBackground) {
        // Fire-and-forget: when the service is null the flag is dropped and nothing stores it for
        // a later retry.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setBackground");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.setBackground(isBackground);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setBackground but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setBackground " + e.getMessage());
            }
        }
    }

    /**
     * 强制进行连接
     */
    public void forceReconnet() {
        // No-op apart from logging when the service is not connected; the caller gets no signal
        // that the reconnect was not requested.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "forceReconnet");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.forceReconnet();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "forceReconnet but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when forceReconnet " + e.getMessage());
            }
        }
    }

    /**
     * 重置，重新连接
     */
    public void resetKwaiLink() {
        // Same pattern as forceReconnet: the reset only happens if the service is reachable at
        // call time.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "resetKwaiLink");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.resetKwaiLink();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "resetKwaiLink but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when resetKwaiLink " + e.getMessage());
            }
        }

    }

    /**
     * 注销
     */
    public void logoff() {
        // A logoff attempted before the service connects is lost; nothing is queued on the client
        // side.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "logoff");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.logoff();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "logoff but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when logoff " + e.getMessage());
            }
        }
    }

    /**
     * Dump Link的堆内存
     *
     * @param dumpFileName 文件名
     */
    public void dumpLinkHeap(String dumpFileName) {
        // The file name goes to the service unchanged and the dump runs on the service's side of
        // the IPC call.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "dumpLinkHeap");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.dumpLinkHeap(dumpFileName);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "dumpLinkHeap but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when dumpLinkHeap " + e.getMessage());
            }
        }
    }


    /**
     * 设置push token list
     */
    public void setPushTokenInfoList(List<PushTokenInfo> pushTokenInfoList) {
        // The list is only forwarded; nothing is cached here, so tokens set while the service is
        // null are lost.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setPushTokenInfoList");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.setPushTokenList(pushTokenInfoList);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setPushTokenInfoList but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setPushTokenInfoList " + e.getMessage());
            }
        }
    }

    /**
     * 客户端初始化
     */
    public boolean init(String uid, String appid, String appkey) {
        // Returns true only when service.init returned without RemoteException; false means the
        // call never reached the service or failed in transit, not that the credentials were
        // checked.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "init");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.init(uid, appid, appkey);
                return true;
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "init but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when init " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 设置国家代号
     *
     * @param countryCode 国家代号
     * @param defaultServerInfo 默认域名等信息
     */
    public void setCountryCode(String countryCode, KwaiLinkDefaultServerInfo defaultServerInfo) {
        // Both the code and the default server info are forwarded unchanged, with no validation
        // here.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setCountryCode");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.setCountryCode(countryCode, defaultServerInfo);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setCountryCode but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setCountryCode " + e.getMessage());
            }
        }
    }

    /**
     * 获取主session对应的服务器地址
     *
     * @return 服务器地址的字符串, 取不到时为null
     */
    public String getMasterSessionServerAddress() {
        // null covers three cases: no service, a failed call, or the service itself having no
        // address.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "getMasterSessionServerAddress");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                return service.getMasterSessionServerAddress();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "getMasterSessionServerAddress but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when getMasterSessionServerAddress " + e.getMessage());
            }
        }

        return null;
    }

    /**
     * 获取同步了NTP服务器的时间，单位ms
     */
    public long getNtpSynchronizedTime() {
        // Unlike the other getters, the fallback here is not a zero value but the device clock.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "getNtpSynchronizedTime");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                return service.getNtpSynchronizedTime();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "getNtpSynchronizedTime but remote service = null");
                }

            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when getNtpSynchronizedTime " + e.getMessage());
            }
        }

        // Reached when the service is missing or the call failed; the value is the unsynchronized
        // local wall-clock time in ms, so it keeps the unit but can differ from the server time.
        return System.currentTimeMillis();
    }

    /**
     * 获取InstanceId
     */
    public long getInstanceId() {
        // Falls back to 0 when the service is unavailable or the call fails.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "getInstanceId");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                return service.getInstanceId();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "getInstanceId but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when getInstanceId " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 获取appId
     */
    public int getAppId() {
        // Falls back to 0 under the same conditions as getInstanceId.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "getAppId");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                return service.getAppId();
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "getAppId but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when getAppId " + e.getMessage());
            }
        }

        return 0;
    }

    /**
     * 设置应用信息
     */

    public void setClientAppInfo(ClientAppInfo clientAppInfo) {
        // Forwarded without a null check; the object is handed straight to the service.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setClientAppInfo");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.setClientAppInfo(clientAppInfo);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setClientAppInfo but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setClientAppInfo " + e.getMessage());
            }
        }
    }

    /**
     * 设置是否检测虚假连接
     *
     * @param enable          是否可用
     * @param intervalSeconds 检测间隔
     */
    public void setCheckFakeConnection(boolean enable, int intervalSeconds) {
        // intervalSeconds is passed through with no range check here.
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setCheckFakeConnection");
        }


        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.setCheckFakeConnection(enable, intervalSeconds);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setCheckFakeConnection but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setCheckFakeConnection " + e.getMessage());
            }
        }
    }


    /**
     * The listener is stored only when the service is present; with a null service it is not kept
     * at all. Unlike the packet and link-event setters, this one also catches any other exception,
     * so no runtime error from registration reaches the caller.
     */
    public void setPushNotifierListener(PushNotifierListener listener) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setPushNotifierListener");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                // The listener is set before registration so that events the service delivers
                // right after registration already find it.
                mClientPushNotifierCallback.setListener(listener);
                service.setPushNotifierCallBack(mClientPushNotifierCallback);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setPushNotifierListener but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setPushNotifierListener " + e.getMessage());
            }
        } catch (Exception e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setPushNotifierListener " + e.getMessage());
            }
        }
    }

    /**
     * Same flow as setPushNotifierListener, but only RemoteException is caught, so other
     * exceptions from registration propagate to the caller.
     */
    public void setPacketReceiveListener(PacketReceiveListener listener) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setPacketReceiveListener");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                mClientPacketCallback.setListener(listener);
                service.setPacketReceiveCallBack(mClientPacketCallback);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setPacketReceiveListener but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setPacketReceiveListener " + e.getMessage());
            }
        }
    }

    /**
     * Same flow again; a null service means neither the listener nor the callback is registered.
     */
    public void setLinkEventListener(LinkEventListener listener) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "setLinkEventListener");
        }


        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                mClientLinkEventCallback.setListener(listener);
                service.setLinkEventCallBack(mClientLinkEventCallback);
            } else {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "setLinkEventListener but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when setLinkEventListener " + e.getMessage());
            }
        }
    }


    /**
     * 发包
     *
     * @param timeoutInMillis       超时时间，单位毫秒
     * @param cachedTimeoutInMillis 客户端缓存超时时间，不大于0时使用默认值
     * @param packetSendListener    发送成功和失败的监听
     * @param needAck               传给服务的标志位
     */
    public void sendAsync(PacketData packet, int timeoutInMillis, int cachedTimeoutInMillis,
                          SendPacketListener packetSendListener, boolean needAck) {
        // A null packet throws at once, even though every service-side failure below is swallowed.
        if (packet == null) {
            throw new IllegalArgumentException("Ary you kidding me ? packet is null");
        }

        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                // A null packetSendListener sends null as the callback, so the service gets
                // nothing to report back to; sendSync always passes a listener so that it can be
                // completed.
                service.send(packet, timeoutInMillis, cachedTimeoutInMillis > 0 ? cachedTimeoutInMillis : ClientConstants.DEFAULT_CACHED_TIME_OUT,
                        packetSendListener == null ? null : new ClientSendPacketCallback(packetSendListener), needAck);
            } else {
                // Here the packet is dropped and the listener is never called, so a sendSync
                // waiting on it only ends when its wait times out.
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "sendAsync but remote service = null");
                }
            }
        } catch (RemoteException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "error when sendAsync " + e.getMessage());
            }
        }
    }


    /**
     * 发包，不带监听
     */
    public void sendAsync(PacketData packet, boolean isUp) {
        // isUp is passed in the needAck position, and a timeout of 0 goes to the service as is.
        sendAsync(packet, 0, ClientConstants.DEFAULT_CACHED_TIME_OUT, null, isUp);
    }

    /**
     * 发包，不带监听
     *
     * @param timeoutInMillis 超时时间
     */
    public void sendAsync(PacketData packet, int timeoutInMillis, boolean isUp) {
        // Uses the default cache timeout and no listener, so the result of the send is not
        // reported back.
        sendAsync(packet, timeoutInMillis, ClientConstants.DEFAULT_CACHED_TIME_OUT, null, isUp);
    }


    /**
     * 发包并等待响应
     *
     * @param timeoutInMillis 超时时间
     */
    public PacketData sendSync(PacketData packet, int timeoutInMillis) {
        // Defaults to a 4000 ms cache timeout and needAck true.
        return sendSync(packet, timeoutInMillis, ClientConstants.DEFAULT_CACHED_TIME_OUT, true);
    }

    public PacketData sendSync(PacketData packet, int timeoutInMillis, int cachedTimeoutInMillis) {
        // needAck is fixed to true, as in the two-argument form.
        return sendSync(packet, timeoutInMillis, cachedTimeoutInMillis, true);
    }

    /**
     * Blocks the calling thread for up to timeoutInMillis and returns the ack packet, or null on
     * interrupt, a failure callback, cancellation or timeout, so callers cannot tell these
     * outcomes apart from the return value.
     */
    public PacketData sendSync(final PacketData packet, final int timeoutInMillis, final int cachedTimeoutInMillis, final boolean needAck) {
        if (packet == null) {
            throw new IllegalArgumentException(" packet is null");
        }

        // TextUtils.isEmpty rejects both a null and an empty command; sendAsync itself only checks
        // the packet for null.
        if (TextUtils.isEmpty(packet.getCommand())) {
            throw new IllegalArgumentException("Packet's command is null");
        }

        // doSendWork issues the asynchronous send, and the listener completes the task through set
        // or setException.
        PacketDataSendTask task = new PacketDataSendTask() {
            @Override
            public void doSendWork() {
                sendAsync(packet, timeoutInMillis, cachedTimeoutInMillis, new SendPacketListener() {

                    @Override
                    public void onResponse(PacketData ackPacket) {
                        // The guard lets only the first outcome complete the task; a response
                        // arriving after a timeout or cancellation is ignored.
                        if (!isCancelled() && !isDone()) {
                            set(ackPacket);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Same first-outcome guard as onResponse, so a failure cannot overwrite a
                        // result that was already set.
                        if (!isCancelled() && !isDone()) {
                            // The error code and message are wrapped so that the waiting caller
                            // sees them as the cause of an ExecutionException.
                            KwaiLinkException exception = new KwaiLinkException(errorCode, errorMsg);
                            setException(exception);
                        }
                    }
                }, needAck);
            }
        }.start();

        try {
            // The same timeoutInMillis is given to the service and used for this wait, so both
            // expire after about the same time.
            return task.getResult(timeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "task InterruptedException " + e.getMessage());
            }
        } catch (ExecutionException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                Throwable cause = e.getCause();
                // A KwaiLinkException cause comes from onFailed, so only its message is logged,
                // without the generic prefix.
                if (cause != null && cause instanceof KwaiLinkException) {
                    MyLog.e(TAG, e.getMessage());
                } else {
                    MyLog.e(TAG, "task ExecutionException " + e.getMessage());
                }
            }
        } catch (CancellationException e) {
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "task CancellationException " + e.getMessage());
            }
        } catch (TimeoutException e) {
            // Only the timeout path asks the service to cancel, by passing the same PacketData;
            // failures, interrupts and cancellation leave the send as it is.
            if (LinkMyLogLevelControl.enableErrorLog()) {
                MyLog.e(TAG, "task TimeoutException, seq=" + packet.getSeqNo() + ", cmd=" + packet.getCommand());
            }
            //取消发送
            cancelSend(packet);
        }

        // Every failure path falls through to this null.
        return null;
    }

    /**
     * 取消发送
     *
     * @param data 待取消的packet
     */
    private void cancelSend(PacketData data) {
        // Best effort: a null service skips the call and a RemoteException is swallowed, so the
        // caller of sendSync still just gets null.
        try {
            IService service = this.mServiceConnector.getRemoteService();

            if (service != null) {
                service.cancelSend(data);
            }
        } catch (RemoteException e) {
            // Ignore
        }
    }


    /**
     * Nothing in this class reads the fallback listeners itself; they are only stored and handed
     * out through these static getters.
     */
    public static PacketReceiveListener getIPCFallbackPacketReceiveListener() {
        return sIPCFallbackPacketReceiveListener;
    }


    public static LinkEventListener getIPCFallbackLinkEventListener() {
        return sIPCFallbackLinkEventListener;
    }


    public static PushNotifierListener getIPCFallbackPushNotifierListener() {
        return sIPCFallbackPushNotifierListener;
    }


    /**
     * Returns null until setServiceCreatedListener has been called.
     */
    public static ServiceCreatedListener getServiceCreatedListener() {
        return sServiceCreatedListener;
    }


    /**
     * 设置link service建立的监听
     */
    public static void setServiceCreatedListener(ServiceCreatedListener serviceCreatedListener) {
        // One listener per process; a second call replaces the first.
        sServiceCreatedListener = serviceCreatedListener;
    }


    /**
     * 设置IPC备用的LinkEventListener
     */
    public static void setIPCFallbackLinkEventListener(LinkEventListener linkEventListener) {
        // Overwrites any earlier fallback link-event listener; passing null clears it.
        sIPCFallbackLinkEventListener = linkEventListener;
    }


    /**
     * 设置IPC备用的PacketReceiveListener
     */
    public static void setIPCFallbackPacketReceiveListener(PacketReceiveListener packetReceiveListener) {
        // Overwrites any earlier fallback packet listener; passing null clears it.
        sIPCFallbackPacketReceiveListener = packetReceiveListener;
    }

    /**
     * 设置IPC备用的PushNotifierListener
     */
    public static void setIPCFallbackPushNotifierListener(PushNotifierListener pushNotifierListener) {
        // Overwrites any earlier fallback push listener; passing null clears it.
        sIPCFallbackPushNotifierListener = pushNotifierListener;
    }

    /**
     * 开关Debug Log日志
     */
    public static void setEnableDebugLog(boolean enableDebugLog) {
        // The switches are global, and every method here checks them before logging, so they
        // affect all client instances at once.
        LinkMyLogLevelControl.setEnableDebugLog(enableDebugLog);
    }

    /**
     * 开关Error Log日志
     */
    public static void setEnableErrorLog(boolean enableErrorLog) {
        LinkMyLogLevelControl.setEnableErrorLog(enableErrorLog);
    }

    /**
     * 开关Warn Log日志
     */
    public static void setEnableWarnLog(boolean enableWarnLog) {
        LinkMyLogLevelControl.setEnableWarnLog(enableWarnLog);
    }

    /**
     * 设置客户端实例
     */
    public static void setInstance(KwaiLinkClient instance) {
        // Nothing sets this automatically; until it is called, getInstance returns null.
        sInstance = instance;
    }

    /**
     * 获取客户端实例
     */
    static KwaiLinkClient getInstance() {
        // Package-private, so only code in this package can read the shared instance.
        return sInstance;
    }

    /**
     * 判断KwaiLink的状态，2为已连接
     */
    public static boolean isKwaiLinkConnected(int kwaiLinkConnectState) {
        // Meant for the code from getKwaiLinkConnectState, for example 2 returns true here while
        // the fallback 0 does not.
        return kwaiLinkConnectState == 2;
    }

    /**
     * 判断KwaiLink的状态，1为连接中
     */
    public static boolean isKwaiLinkConnecting(int kwaiLinkConnectState) {
        // State 1 is the only value that counts as connecting.
        return kwaiLinkConnectState == 1;
    }

    /**
     * 判断KwaiLink的状态，0为未连接
     */
    public static boolean isKwaiLinkDisconnected(int kwaiLinkConnectState) {
        // True for 0, which includes the fallback that getKwaiLinkConnectState returns when the
        // service is unavailable.
        return kwaiLinkConnectState == 0;
    }
}
