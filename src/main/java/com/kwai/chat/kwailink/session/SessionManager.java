/*
 * Keeps one long-lived server connection, the master session, alive through a state machine that
 * runs on a single handler thread. Public calls, the keep-alive alarm, connectivity broadcasts,
 * runtime and account listeners, and Session callbacks all become posted Runnables or Messages, so
 * state changes and session results are handled one at a time in arrival order. Each State
 * constant maps an Action to one of the *ActionImpl methods, and onlySetState runs the new state's
 * autoAct on entry. An open starts one Session per ServerProfile in parallel: the first to open
 * becomes master and the rest are abandoned, the master then registers, and once registered the
 * cached send queue is flushed. Failed opens retry with growing delays up to 20 times. A 2000 ms
 * timer expires request timeouts while connecting or connected, and logoff tears everything down
 * until the next login.
 */
package com.kwai.chat.kwailink.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.components.utils.AndroidUtils;
import com.kwai.chat.kwailink.account.KwaiLinkAccount;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.data.PushTokenInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.dns.DomainManager;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;
import com.kwai.chat.kwailink.os.network.NetworkDash;
import com.kwai.chat.kwailink.service.KwaiLinkAlarm;
import com.kwai.chat.kwailink.service.KwaiLinkServiceBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * State-machine work is queued onto the handler thread inherited from CustomHandlerThread, and the
 * class also listens to the keep-alive alarm to trigger keep-alive actions.
 */
public class SessionManager extends CustomHandlerThread implements KwaiLinkAlarm.KwaiLinkAlarmListener {
    private static final String TAG = "SM";
    private static SessionManager sInstance;
    /**
     * Message codes handled by processMessage; session results are sent as these messages so they
     * are processed on the handler thread instead of the thread that reported them.
     */
    private static final int MSG_TYPE_SESSION_OPEN_RESULT = 1;      //MasterSession open result
    private static final int MSG_TYPE_SESSION_REGISTER_RESULT = 2;  //MasterSession register result
    private static final int MSG_TYPE_SESSION_DISCONNECT = 3;       //MasterSession disconnect
    private static final int MSG_TYPE_CHECK_SESSION_TIMER = 4;      //MaterSession timer
    private static final int MSG_TYPE_RELEASE_WAKE_LOCK = 5;        //Release WakeLock timer
    private static final int MSG_TYPE_INVALID_SERVICE_TOKEN = 6;    //Invalid Service Token
    private static final int MSG_TYPE_RELOGIN = 7;
    private static final int MSG_TYPE_INVALID_PACKET = 8;

    /**
     * Base step of the retry delay: openPeriodically waits (tries + 1) * 3000 ms, capped by the
     * 30000 ms maximum, so try 0 waits 3000 ms and tries 9 and above wait 30000 ms.
     * checkConnection also uses it as the offline re-check delay.
     */
    private static final int AUTO_INTERNAL_OPEN_DELAY = 3000;
    private static final int MAX_AUTO_INTERNAL_OPEN_DELAY = 30000;
    /**
     * Period of the session check timer; the wake-lock value is how long after an acquire the
     * release message fires.
     */
    private static final int CHECK_SESSION_INTERVAL = 2000;
    private static final int CHECK_WAKE_LOCK_TIMEOUT = 2000;

    /**
     * Reporting codes for setLinkStatisticsStatus; mLinkStatisticsStatus holds -1 when no
     * open-success report is waiting for its register outcome.
     */
    private static final int LINK_STATISTICS_STATUS_REGISTER_SUCCESS = 0; //MasterSession open + register success
    private static final int LINK_STATISTICS_STATUS_OPEN_SUCCESS = 1; //MasterSession open success, register failed
    private static final int LINK_STATISTICS_STATUS_OPEN_FAIL = 2;  //MasterSession open failed

    /**
     * Volatile so getters called on other threads see the latest value written by the handler
     * thread; onlySetState keeps it non-null only while registered.
     */
    private volatile Pair<String, Integer> mServerAddress;
    private volatile Pair<String, Integer> mLastConnectAddress;

    private IServerManager mServerManager = null;

    /**
     * Changed only in onlySetState, which also runs the new state's autoAct.
     */
    private State mCurrentState = State.SM_NO_STATE;
    /**
     * Counts automatic and broadcast-driven reopen attempts; openPeriodically and the network
     * receiver stop retrying at 20, and only keepAliveActionImpl resets it to 0.
     */
    private int mOpenSessionTryTimes = 0;
    private Session mMasterSession;

    private PowerManager.WakeLock mWakeLock = null;
    private NetworkChangeReceiver mNetworkReveiver = null;

    /**
     * Requests waiting for a registered master; flushed by sendCachedRequest, expired by the
     * timer, removed by cancelSendData and cleared on logoff. The concurrent queue's iterator
     * supports removal during the loops below.
     */
    private final ConcurrentLinkedQueue<Request> mSendQueue = new ConcurrentLinkedQueue<>();
    /**
     * Sessions currently opening in parallel, one per ServerProfile.
     */
    private final List<Session> mTryingSessionList = new ArrayList<>();
    /**
     * Losing sessions moved here once another became master; a late open result from one of them
     * is closed and discarded.
     */
    private final List<Session> mAbandonSessionList = new ArrayList<>();
    /**
     * Sessions cut off by forceOpen or stopSessionManager while trying; a late open result from
     * one of them is closed and discarded.
     */
    private final List<Session> mInterruptedOpenSessionList = new ArrayList<>();

    /**
     * Either -1 or LINK_STATISTICS_STATUS_OPEN_SUCCESS, which marks an open that is still waiting
     * for its register outcome.
     */
    private int mLinkStatisticsStatus = -1;
    /**
     * Set by internalOpen; every reported open or register duration is measured from it.
     */
    private long mSessionOpenStartTime = 0;

    /**
     * Last elapsed time the logoff-ignore callback fired. It starts at 0, so the first ignored
     * action notifies unless the device booted less than two minutes earlier.
     */
    private long mLastNotifyIgnoreActionLogoffTime;

    /**
     * Requests dispatched through State.act; which ones do anything depends on the current state.
     */
    enum Action {
        ACTION_OPEN,
        ACTION_FORCE_OPEN,
        ACTION_LOGIN,
        ACTION_LOGOFF,
        ACTION_CHECK_CONNECTION,
        ACTION_SEND_REQUEST,
        ACTION_REGISTER,
        ACTION_KEEP_ALIVE,
        ACTION_CHECK_FAKE_CONNECTION

    }

    /**
     * Each constant handles only the actions listed in its switch; others are logged and dropped.
     * autoAct runs every time onlySetState enters the state.
     */
    enum State {
        SM_NO_STATE {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_LOGOFF:
                        sessionManager.logoffActionImpl((Boolean) obj);
                        break;
                    case ACTION_LOGIN:
                    case ACTION_OPEN:
                    case ACTION_CHECK_CONNECTION:
                    case ACTION_KEEP_ALIVE:
                    case ACTION_REGISTER:
                        sessionManager.openActionImpl();
                        break;
                    case ACTION_FORCE_OPEN:
                        sessionManager.forceOpenActionImpl();
                        break;
                    // With no registered master the request is cached or failed first, and then an
                    // open is started so the cache can later be flushed.
                    case ACTION_SEND_REQUEST:
                        sessionManager.sendRequestActionImpl((Request) obj);
                        sessionManager.openActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Same handling as SM_NO_STATE, but entering this state also schedules a delayed retry
         * through autoAct.
         */
        SM_OPEN_FAIL {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_LOGOFF:
                        sessionManager.logoffActionImpl((Boolean) obj);
                        break;
                    case ACTION_OPEN:
                    case ACTION_LOGIN:
                    case ACTION_CHECK_CONNECTION:
                    case ACTION_KEEP_ALIVE:
                    case ACTION_REGISTER:
                        sessionManager.openActionImpl();
                        break;
                    case ACTION_FORCE_OPEN:
                        sessionManager.forceOpenActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        sessionManager.sendRequestActionImpl((Request) obj);
                        sessionManager.openActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);
                        break;
                }
            }

            void autoAct(SessionManager sessionManager) {
                sessionManager.autoOpenWhenOpenFail();
            }
        },
        /**
         * An open is already in progress, so open, login, keep-alive and check actions are
         * dropped; only force open restarts it, and requests go to the cache.
         */
        SM_TRING_SESSION {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_LOGOFF:
                        sessionManager.logoffActionImpl((Boolean) obj);
                        break;
                    case ACTION_FORCE_OPEN:
                        sessionManager.forceOpenActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        sessionManager.sendRequestActionImpl((Request) obj);
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);
                        break;
                }
            }
        },
        /**
         * Connected but not registered; entering this state sends the register request.
         */
        SM_MASTER_SESSION {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_REGISTER:
                        sessionManager.registerActionImpl();
                        break;
                    case ACTION_LOGOFF:
                        sessionManager.logoffActionImpl((Boolean) obj);
                        break;
                    case ACTION_FORCE_OPEN:
                        sessionManager.forceOpenActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        sessionManager.sendRequestActionImpl((Request) obj);
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);
                        break;
                }
            }

            void autoAct(SessionManager sessionManager) {
                sessionManager.registerActionImpl();
            }
        },
        /**
         * Fully usable state; entering it flushes requests cached while the connection was being
         * set up.
         */
        SM_MASTER_SESSION_REGISTERED {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_KEEP_ALIVE:
                        sessionManager.keepAliveActionImpl();
                        break;
                    case ACTION_CHECK_CONNECTION:
                        sessionManager.checkConnectionActionImpl();
                        break;
                    case ACTION_LOGOFF:
                        sessionManager.logoffActionImpl((Boolean) obj);
                        break;
                    case ACTION_FORCE_OPEN:
                        sessionManager.forceOpenActionImpl();
                        break;
                    case ACTION_SEND_REQUEST:
                        sessionManager.sendRequestActionImpl((Request) obj);
                        break;
                    case ACTION_CHECK_FAKE_CONNECTION:
                        sessionManager.checkFakeConnectionActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);
                        break;
                }
            }

            void autoAct(SessionManager sessionManager) {
                sessionManager.sendCachedRequest();
            }
        },
        /**
         * Only login leaves this state. Every other action is dropped, and the host is told at
         * most once per 120000 ms.
         */
        SM_LOGOFF {
            void act(Action action, Object obj, SessionManager sessionManager) {
                switch (action) {
                    case ACTION_LOGIN:
                        sessionManager.loginActionImpl();
                        break;
                    default:
                        KwaiLinkLog.e(TAG, name() + " ignore " + action);

                        //Logoff, 120秒提醒下用户
                        long curTIme = SystemClock.elapsedRealtime();
                        // Example: last notice at 500000 ms, ignored action at 560000 ms gives
                        // 60000, not above 120000, so no callback; one at 700000 ms gives 200000
                        // and notifies.
                        if (curTIme - sessionManager.mLastNotifyIgnoreActionLogoffTime > (60 * 2 * 1000)) {
                            sessionManager.mLastNotifyIgnoreActionLogoffTime = curTIme;

                            //通知外部：处于logoff状态，操作被忽略
                            KwaiLinkServiceBinder.getInstance().callbackIgnoreActionDueToLogoff();
                        }
                        break;
                }
            }
        };

        /**
         * Defaults for constants that do not override act or autoAct; both do nothing.
         */
        void act(Action action, Object obj, SessionManager sessionManager) {

        }

        void autoAct(SessionManager sessionManager) {

        }
    }

    /**
     * init is posted rather than called so listener and receiver setup runs on the handler thread;
     * a delay of -1 posts without delay.
     */
    private SessionManager() {
        super(TAG);

        internalPostRunnable(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, -1);
    }

    /**
     * A register success reports result 0. An open failure reports 2, but only when the network is
     * available. An open success is only stored the first time; a second open-success call, made
     * when register fails, reports 1, or the error code itself if it exceeds 10000. Example: open
     * succeeds (status stored), register fails with 20001, so 20001 is reported and the status
     * resets to -1. Durations are the absolute elapsed time since mSessionOpenStartTime, cast to
     * int.
     */
    private void setLinkStatisticsStatus(int newStatus, int errCode) {
        KwaiLinkLog.i(TAG, "setLinkStatisticsStatus, newStatus=" + newStatus + ", errorCode=" + errCode);

        if (newStatus == LINK_STATISTICS_STATUS_REGISTER_SUCCESS) {
            MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session", 0,
                    (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime), 0,
                    Device.Network.getApnType(), Device.Network.getApnName());

            mLinkStatisticsStatus = -1;
        } else if (newStatus == LINK_STATISTICS_STATUS_OPEN_FAIL) {
            //没网就不算打开会话失败
            if (NetworkDash.isAvailable()) {
                MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session", 2,
                        (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime), 0,
                        Device.Network.getApnType(), Device.Network.getApnName());
            }

            mLinkStatisticsStatus = -1;
        } else if (newStatus == LINK_STATISTICS_STATUS_OPEN_SUCCESS) {
            if (mLinkStatisticsStatus == newStatus) {
                MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(), null, 0, "KwaiLink.Session",
                        errCode > 10000 ? errCode : 1,
                        (int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime), 0,
                        Device.Network.getApnType(), Device.Network.getApnName());

                mLinkStatisticsStatus = -1;
            } else {
                mLinkStatisticsStatus = newStatus;
            }
        }
    }

    /**
     * Lazy singleton; the first call creates the handler thread and queues init.
     */
    public synchronized static SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    /**
     * Skipped in power save. Otherwise the current state decides: registered sends a keep-alive,
     * idle or failed states try to open, and the rest drop it.
     */
    @Override
    public void onAlarmArrived() {
        if (RuntimeManager.isPowerSave()) {
            return;
        }

        KwaiLinkLog.w(TAG, "onAlarmArrived");
        internalAsycnAct(Action.ACTION_KEEP_ALIVE, null, -1);
    }

    /**
     * Runs on the handler thread; unknown message codes are ignored.
     */
    @Override
    protected void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_TYPE_SESSION_OPEN_RESULT:
                processMsgSessionOpenResult(msg);
                break;
            case MSG_TYPE_SESSION_REGISTER_RESULT:
                processMsgSessionRegisterResult(msg);
                break;
            case MSG_TYPE_SESSION_DISCONNECT:
                processMsgSessionDisconnect(msg);
                break;
            case MSG_TYPE_CHECK_SESSION_TIMER:
                processMsgCheckSessionTimer();
                break;
            case MSG_TYPE_RELEASE_WAKE_LOCK:
                processMsgReleaseWakeLock();
                break;
            case MSG_TYPE_INVALID_SERVICE_TOKEN:
                processMsgInvalidServiceToken();
                break;
            case MSG_TYPE_RELOGIN:
                processMsgRelogin(msg);
                break;
            case MSG_TYPE_INVALID_PACKET:
                processMsgInvalidPacket();
                break;
        }
    }

    /**
     * Null unless the manager is registered with a master session.
     */
    public Pair<String, Integer> getMasterSessionServerAddress() {
        return mServerAddress;
    }

    public Pair<String, Integer> getLastConnectAddress() {
        return mLastConnectAddress;
    }

    public void setLastConnectAddress(Pair<String, Integer> address) {
        this.mLastConnectAddress = address;
    }

    /**
     * 设置token列表
     */
    public void setPushTokenList(List<PushTokenInfo> tokenList) {
        // The keep-alive action goes through the current state like an alarm tick, so outside the
        // registered state it may start an open or be dropped instead.
        ConfigManager.updatePushTokenInfoList(tokenList);

        //触发一次keepalive
        internalAsycnAct(Action.ACTION_KEEP_ALIVE, null, -1);
    }

    public void forceOpen() {
        internalAsycnAct(Action.ACTION_FORCE_OPEN, null, -1);
    }

    public void logoff() {
        internalAsycnAct(Action.ACTION_LOGOFF, true, -1);
    }

    /**
     * A packet with an empty command is dropped without calling the listener. The sequence number
     * is assigned before the Request is built. The cache start time is taken now, so time spent in
     * mSendQueue counts toward selfDefineTimeOut. The serialized length is reported before the
     * request is queued to the handler thread.
     */
    public void sendData(PacketData packet, int timeOut, int selfDefineTimeOut, ResponseListener listener, boolean forceSend) {
        if (TextUtils.isEmpty(packet.getCommand())) {
            KwaiLinkLog.v(TAG, "sendData but cmd is null.");
            return;
        }

        packet.setSeqNo(KwaiLinkGlobal.getSequence());

        Request request = new Request(packet, listener, false, (byte) 2, forceSend);
        request.setSentTimeOut(timeOut);
        request.setCachedTimeOut(selfDefineTimeOut);
        request.setCachedStartTimeInElapsedRealtime();

        KwaiLinkLog.v(TAG, "sendData ,cmd =" + packet.getCommand()
                + ",seq=" + packet.getSeqNo() + ",len=" + ((packet.getData() != null) ? packet.getData().length : 0));

        //统计发送数据
        MonitorAgent.onPacketData(packet, request.toBytes().length, true);

        internalAsycnAct(Action.ACTION_SEND_REQUEST, request, -1);
    }

    /**
     * Runs on the handler thread. Only requests still waiting in mSendQueue are matched by packet
     * ID, and each gets -1000; requests already handed to the master session are not touched.
     * Entries without data are removed silently.
     */
    public void cancelSendData(PacketData packetData) {
        if (packetData != null) {
            internalPostRunnable(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<Request> iterator = mSendQueue.iterator(); iterator.hasNext(); ) {
                        Request request = iterator.next();
                        if (request != null && request.getData() != null) {
                            if (packetData.getID() == request.getPacketDataID()) {
                                if (request.getResponseListener() != null) {
                                    request.getResponseListener().onResponseFailed(-1000, null);
                                }
                                iterator.remove();
                            }
                        } else {
                            //fail safe
                            iterator.remove();
                        }
                    }
                }
            }, 0);
        }
    }

    /**
     * 0 = not connected, 1 = opening or opened but unregistered, 2 = registered; see the mapping
     * below.
     */
    public int getSessionManagerConnectedState() {
        return getSessionManagerConnectedState(mCurrentState);
    }

    public boolean isLogoff() {
        return State.SM_LOGOFF == mCurrentState;
    }

    /**
     * When offline the action is retried after 3000 ms; by then openActionImpl checks the network
     * again, and any state change in between decides the outcome.
     */
    public void checkConnection() {
        if (Device.Network.isAvailable()) {
            KwaiLinkLog.i(TAG, "checkConnection start, curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_CONNECTION, null, -1);
        } else {
            KwaiLinkLog.i(TAG, "checkConnection net not available, delay 3s , curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_CONNECTION, null, AUTO_INTERNAL_OPEN_DELAY);
        }
    }

    /**
     * Nothing is queued when offline; only the registered state acts on this, with a fast ping.
     */
    public void checkFakeConnection() {
        if (Device.Network.isAvailable()) {
            KwaiLinkLog.i(TAG, "checkFakeConnection start, curState=" + mCurrentState);
            internalAsycnAct(Action.ACTION_CHECK_FAKE_CONNECTION, null, -1);
        }
    }

    /**
     * Remembers the last connected network type plus an identifier (mobile subtype name, otherwise
     * Wi-Fi BSSID), so a real switch forces a reopen while a repeated broadcast for the same
     * network only retries an idle or failed manager.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private int currentType = -1;
        private String apnName = "";

        /**
         * The stored type -1 never matches, so the first connected network always counts as
         * changed. With equal types, a mobile network compares subtype names and any other type
         * compares the current BSSID with the stored one.
         */
        private boolean isNetworkChanged(NetworkInfo info) {
            boolean result = false;
            if ((currentType != info.getType()) ||
                    (currentType == ConnectivityManager.TYPE_MOBILE  //Edge switched to 3g
                            && (apnName == null || !apnName.equals(info.getSubtypeName()))
                    ) ||
                    (currentType != ConnectivityManager.TYPE_MOBILE    //wifi switched
                            && (apnName == null || !apnName.equals(Device.Network.Wifi.getBSSID()))
                    )) {
                result = true;
            }

            return result;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // In power save the broadcast is dropped entirely and the tracked network is not
            // updated.
            if (RuntimeManager.isPowerSave()) {
                return;
            }

            //触发网络检查
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Without a service token the tracked network is forgotten, so the first broadcast
                // after login counts as a change; the check also asks the host for a token.
                if (hasServiceTokenAndGetServiceToken()) {
                    NetworkInfo netInfo = null;
                    try {
                        ConnectivityManager connMgr = (ConnectivityManager) KwaiLinkGlobal.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        netInfo = connMgr.getActiveNetworkInfo();
                        KwaiLinkLog.i(TAG, "NetChangeRecver, netInfo=" + netInfo);
                        if (Device.Network.isAvailable() && Device.Network.isWifi()) {
                            KwaiLinkLog.i(TAG, "WIFI info : " + Device.Network.Wifi.getWifiInfo());
                        }

                        if (netInfo != null && netInfo.isConnected()) {
                            // A real switch restarts DNS resolution and forces a new open; the new
                            // network is recorded only when not in power save.
                            if (isNetworkChanged(netInfo)) {
                                //网络切换
                                //只要不是省电模式，都需要强制打开
                                if (!RuntimeManager.isPowerSave()) {
                                    KwaiLinkLog.i(TAG, "NetChangeRecver, net change need forceOpen");
                                    DomainManager.getInstance().startResolve();
                                    forceOpen();
                                    currentType = netInfo.getType();
                                    if (currentType == ConnectivityManager.TYPE_MOBILE) {
                                        apnName = netInfo.getSubtypeName();
                                    } else {
                                        apnName = Device.Network.Wifi.getBSSID();
                                    }
                                }
                            } else {
                                //网络没变
                                if (!RuntimeManager.isPowerSave()) {
                                    KwaiLinkLog.i(TAG,
                                            "NetChangeRecver, openSMTryTimes=" + mOpenSessionTryTimes
                                                    + ", curState=" + mCurrentState);
                                    if ((mCurrentState == State.SM_NO_STATE || mCurrentState == State.SM_OPEN_FAIL) && mOpenSessionTryTimes < 20) {
                                        DomainManager.getInstance().startResolve();
                                        forceOpen();
                                        mOpenSessionTryTimes ++;
                                    }
                                }
                            }
                        } else {
                            // Disconnected: forget the network so the next connected broadcast is
                            // treated as a switch.
                            currentType = -1;
                            apnName = "";
                        }
                    } catch (Exception e) {
                        currentType = -1;
                        apnName = "";
                        KwaiLinkLog.e(TAG, "get netInfo fail " + e);
                    }
                } else {
                    currentType = -1;
                    apnName = "";
                }
            }
        }
    }

    /**
     * The alarm starts even without an account; with an account, the base sequence is keyed to the
     * user ID before the login action is queued.
     */
    private void startLogin(boolean logoffLogin, KwaiLinkAccount account) {
        KwaiLinkAlarm.start();

        if (logoffLogin) {
            KwaiLinkLog.v(TAG, "login localLoaded");
        } else {
            KwaiLinkLog.v(TAG, "login");
        }

        if (null != account) {
            KwaiLinkGlobal.updateBaseUniqueSeqNo(account.getUserId());
            internalAsycnAct(Action.ACTION_LOGIN, null, -1);
        } else {
            KwaiLinkLog.v(TAG, "login current account is null");
        }
    }

    /**
     * A restored account and a fresh login both lead to startLogin; they differ only in the log
     * line.
     */
    private KwaiLinkAccountManager.KwaiLinkAccountListener mKwaiLinkAccountListener = new KwaiLinkAccountManager.KwaiLinkAccountListener() {
        @Override
        public void accountLoadSuccess(KwaiLinkAccount account) {
            startLogin(true, account);
        }

        @Override
        public void accountLoginSuccess(KwaiLinkAccount account) {
            startLogin(false, account);
        }
    };

    /**
     * Power save tears the connection down. Any other runtime change runs checkConnection, and the
     * alarm is restarted only when in the foreground with a service token.
     */
    private RuntimeManager.RuntimeListener mRuntimeListener = new RuntimeManager.RuntimeListener() {
        @Override
        public void onRuntimeStateChanged(RuntimeManager.RuntimeState lastState, RuntimeManager.RuntimeState curState) {
            KwaiLinkLog.i(TAG, "Runtime Change, last=" + lastState.getStateString()
                    + ", now=" + curState.getStateString() + ", curState=" + mCurrentState);

            if (RuntimeManager.isPowerSave()) {
                stopSessionManager();
            } else {
                if (RuntimeManager.isForeground() && KwaiLinkAccountManager.getInstance().hasServiceToken()) {
                    KwaiLinkAlarm.start();
                }

                checkConnection();
            }
        }

        @Override
        public void onCheckFakeConnection() {
            checkFakeConnection();
        }
    };

    /**
     * Runs on the handler thread. A master, registered or not, is closed; trying sessions are
     * copied to the interrupted list before being closed so a late open result from them is
     * discarded. Both paths go to SM_NO_STATE, whose empty autoAct means no reconnect; other
     * states keep their state.
     */
    private void stopSessionManager() {
        internalPostRunnable(new Runnable() {
            @Override
            public void run() {
                KwaiLinkAlarm.stop();

                if (mCurrentState == State.SM_MASTER_SESSION
                        || mCurrentState == State.SM_MASTER_SESSION_REGISTERED) {
                    if (mMasterSession != null) {
                        mMasterSession.close();
                        mMasterSession = null;
                    }

                    //杀死主会话，并设置连接断开
                    setState(State.SM_NO_STATE);
                } else if (mCurrentState == State.SM_TRING_SESSION) {
                    //如果为正在试图创建会话状态，则中断并关闭所有正在尝试的会话
                    mInterruptedOpenSessionList.clear();
                    mInterruptedOpenSessionList.addAll(mTryingSessionList);
                    clearAndCloseSessionList(mTryingSessionList);

                    setState(State.SM_NO_STATE);
                }
            }
        }, -1);
    }

    /**
     * Sessions may report from other threads, so every callback is forwarded as a message. clean
     * is false so results from several parallel sessions are all kept instead of replacing one
     * another.
     */
    private Session.SessionCallback mSessionCallback = new Session.SessionCallback() {
        @Override
        public void onSessionOpenResult(Session session, boolean result, int errorCode) {
            KwaiLinkLog.i(TAG, "onSessOpenResult, succ=" + result
                    + ", SN=" + session.getSessionNumber() + ", failReason=" + errorCode);
            internalSendMessage(MSG_TYPE_SESSION_OPEN_RESULT
                    , result ? 1 : 0, errorCode, session, -1, false);
        }

        @Override
        public void onSessionRegisterResult(Session session, boolean result, int errorCode) {
            KwaiLinkLog.i(TAG, "onSessRegisterResult, succ=" + result + ", errCode=" + errorCode
                    + ", SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_SESSION_REGISTER_RESULT
                    , result ? 1 : 0, errorCode, session, -1, false);
        }

        @Override
        public void onSessionDisconnect(Session session) {
            KwaiLinkLog.i(TAG, "onSessDisconnect SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_SESSION_DISCONNECT, -1, -1, session, -1, false);
        }

        @Override
        public void onSessionReceivedInvalidPacket(Session session, int invalidReason) {
            KwaiLinkLog.i(TAG, "onSessRcvInvalidPacket SN=" + session.getSessionNumber());
            internalSendMessage(MSG_TYPE_INVALID_PACKET, invalidReason, -1, session, -1, false);
        }
    };

    /**
     * clean is true, so repeated notices still pending collapse into one.
     */
    void onInvalidServiceToken() {
        KwaiLinkLog.i(TAG, "onInvalidST");
        internalSendMessage(MSG_TYPE_INVALID_SERVICE_TOKEN, -1, -1, null, -1, true);
    }

    /**
     * The reason code travels in arg1 and the message text in obj; pending relogin messages are
     * replaced.
     */
    void onRelogin(int reasonCode, String reasonMsg) {
        KwaiLinkLog.i(TAG, "onRelogin reasonCode=" + reasonCode + ", reasonMsg=" + reasonMsg);
        internalSendMessage(MSG_TYPE_RELOGIN, reasonCode, -1, reasonMsg, -1, true);
    }

    /**
     * Abandoned and interrupted sessions are checked first so a stale result can never become
     * master. A success from a trying session or the master goes to updateSession. A failed master
     * is closed and the state becomes SM_OPEN_FAIL, whose autoAct schedules a retry. A failed
     * trying session moves on to the next server profile with the error code from arg2. Anything
     * else is closed.
     */
    private void processMsgSessionOpenResult(Message msg) {
        Session session = (Session) msg.obj;
        boolean isSucc = (msg.arg1 == 1) ? true : false;
        KwaiLinkLog.w(TAG, "M_SESS_OPEN isSucc=" + isSucc);

        if (isAbandonSession(session)) {
            KwaiLinkLog.w(TAG, "sess is Abandon");
            mAbandonSessionList.remove(session);
            session.close();
            return;
        }

        if (isInterruptedOpenSession(session)) {
            KwaiLinkLog.w(TAG, "sess is Interrupted");
            mInterruptedOpenSessionList.remove(session);
            session.close();
            return;
        }

        if (isSucc) {
            if (isTryingSession(session)  //正常打开sess
                    || session == mMasterSession) {  //主sess
                updateSession(session);
                return;
            }
        } else {
            //如果是Master打开失败，则需要重新打开
            if (session == mMasterSession) {
                KwaiLinkLog.w(TAG, "M_SESS_OPEN is Master, curState=" + mCurrentState);

                mMasterSession.close();
                mMasterSession = null;

                setStateWithStatistics(State.SM_OPEN_FAIL, session);
                return;
            }

            //如果是TryingSession打开失败，则需要重新获取ServerProfile
            if (isTryingSession(session)) {
                KwaiLinkLog.w(TAG, "M_SESS_OPEN is Trying, curState=" + mCurrentState);
                getNextServerProfile(session, msg.arg2);
                return;
            }
        }

        // should not come here
        session.close();
        KwaiLinkLog.e(TAG, "M_SESS_OPEN is unknown sess");
    }

    /**
     * The result is not matched to a session. Success records statistics and enters the registered
     * state, which flushes the cache; failure only records statistics and leaves the state at
     * SM_MASTER_SESSION.
     */
    private void processMsgSessionRegisterResult(Message msg) {
        boolean isSucc = (msg.arg1 == 1) ? true : false;
        KwaiLinkLog.w(TAG, "M_SESS_REGISTER isSucc=" + isSucc);

        if (isSucc) {
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_REGISTER_SUCCESS, 0);
            setState(State.SM_MASTER_SESSION_REGISTERED);
        } else {
            //session register failed
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_SUCCESS, msg.arg2);
        }
    }

    /**
     * Only the master's disconnect is acted on; other sessions' disconnects are ignored here. The
     * state drops to SM_NO_STATE before scheduling a reopen.
     */
    private void processMsgSessionDisconnect(Message msg) {
        Session session = (Session) msg.obj;

        KwaiLinkLog.w(TAG, "M_SESS_DISCONNECT");

        if (mMasterSession != null && session == mMasterSession) {
            KwaiLinkLog.w(TAG, "master disconn, need open");
            session.close();
            mMasterSession = null;

            setState(State.SM_NO_STATE);
            autoOpenWhenMasterDisconnect();
        }
    }

    private void processMsgReleaseWakeLock() {
        KwaiLinkLog.w(TAG, "M_RELEASE_W_L");
        releaseWakeLock();
    }

    /**
     * Runs every 2000 ms. It expires cached requests, then the master's requests or, with no
     * master, each trying session's, and re-arms itself. The chain ends when onlySetState enters
     * SM_NO_STATE, SM_OPEN_FAIL or SM_LOGOFF.
     */
    private void processMsgCheckSessionTimer() {
        checkSendQueueRequestTimeout();

        if (mMasterSession != null) {
            mMasterSession.checkRequestTimeOut();
        } else {
            checkTringSessionListRequestTimeout();
        }
        startTimer();
    }

    /**
     * Logoff runs synchronously with false, so no unregister is sent. If the manager is already
     * logged off, SM_LOGOFF drops the action, but the callback still fires.
     */
    private void processMsgInvalidServiceToken() {
        KwaiLinkLog.w(TAG, "M_INVALID_ST, curState=" + mCurrentState);
        internalAct(Action.ACTION_LOGOFF, false);
        KwaiLinkServiceBinder.getInstance().callbackInvalidServiceToken();
    }

    private void processMsgRelogin(Message msg) {
        KwaiLinkLog.w(TAG, "M_RELOGIN, curState=" + mCurrentState);
        internalAct(Action.ACTION_LOGOFF, false);
        KwaiLinkServiceBinder.getInstance().callbackRelogin(msg.arg1, (String) msg.obj);
    }

    /**
     * Only forwarded; the invalid reason carried in arg1 is not passed on.
     */
    private void processMsgInvalidPacket() {
        KwaiLinkLog.w(TAG, "M_INVALID_PACKET, curState=" + mCurrentState);
        KwaiLinkServiceBinder.getInstance().callbackInvalidPacket();
    }

    /**
     * From SM_NO_STATE, SM_OPEN_FAIL or SM_TRING_SESSION, the session becomes master (flag 1),
     * leaves the trying list, the others are abandoned, its profile is saved, and entering
     * SM_MASTER_SESSION registers it. In SM_MASTER_SESSION a missing master is adopted and
     * registration is requested. Other states take no action. Returns false only for null, and the
     * caller ignores the result.
     */
    private boolean updateSession(Session session) {
        if (session == null) {
            KwaiLinkLog.v(TAG, "updateSess, but sess is null. return.");
            return false;
        }

        KwaiLinkLog.v(TAG, "updateSess, curState=" + mCurrentState);

        switch (mCurrentState) {
            case SM_NO_STATE:
            case SM_OPEN_FAIL:
            case SM_TRING_SESSION:
                mMasterSession = session;
                mMasterSession.setSessionFlag(1);

                //尝试会话中去除，并去掉其余会话，如果有mServerManager，则保存ServerProfile
                mTryingSessionList.remove(session);
                abandonAllSession();
                if (mServerManager != null) {
                    mServerManager.save(session.getServerProfile());
                }
                setStateWithStatistics(State.SM_MASTER_SESSION, session);
                break;
            case SM_MASTER_SESSION:
                if (mMasterSession == null) {
                    mMasterSession = session;
                    mMasterSession.setSessionFlag(1);
                    if (mServerManager != null) {
                        mServerManager.save(session.getServerProfile());
                    }
                    setStateWithStatistics(State.SM_MASTER_SESSION, session);
                }

                //MasterSession建立之后就注册
                registerActionImpl();
                break;
        }

        return true;
    }

    /**
     * The failed session is closed and removed before new ones are added. Example: three trying,
     * one fails and getNext returns null, so two remain and the state holds; when the last fails
     * the list is empty and the state becomes SM_OPEN_FAIL. A non-null array with no non-null
     * entries opens nothing and leaves the state as it is.
     */
    private void getNextServerProfile(Session session, int errorcode) {
        KwaiLinkLog.i(TAG, "getNextSP , SN=" + session.getSessionNumber() + ", tring.size=" + mTryingSessionList.size());
        ServerProfile[] nextServerProfiles = mServerManager.getNext(session.getServerProfile(), errorcode);

        //去掉原先打开的session
        session.close();
        for (Iterator<Session> iterator = mTryingSessionList.iterator(); iterator.hasNext(); ) {
            Session trySession = iterator.next();
            if (session == trySession) {
                iterator.remove();
            }
        }

        //如果没有可连接的说明，所有连接已失败
        if (nextServerProfiles == null) {
            KwaiLinkLog.i(TAG, "tring.size=" + mTryingSessionList.size());

            // 如果mTryingSessionList == 0则说明所有的Session都已失败，设置为打开失败
            if (mTryingSessionList.isEmpty()) {
                setStateWithStatistics(State.SM_OPEN_FAIL, session);
            }
        } else {
            for (int i = 0; i < nextServerProfiles.length; i++) {
                if (nextServerProfiles[i] != null) {
                    Session openSession = new Session(0, mSessionCallback);
                    mTryingSessionList.add(openSession);
                    openSession.openSession(nextServerProfiles[i]);
                }
            }
        }
    }

    /**
     * Plain transition; setStateWithStatistics also records connection statistics.
     */
    private void setState(State state) {
        KwaiLinkLog.i(TAG, "setState curState=" + mCurrentState + ", newState=" + state);

        onlySetState(state);
    }

    /**
     * Entering SM_MASTER_SESSION reports the open time only if the session reached the handshaked
     * state, and stores an open success for later register reporting. SM_OPEN_FAIL or SM_NO_STATE
     * report an open failure.
     */
    private void setStateWithStatistics(State state, Session session) {
        KwaiLinkLog.i(TAG, "setStateWithStatistics curState=" + mCurrentState + ", newState=" + state);

        if (state == State.SM_MASTER_SESSION) {
            if (session != null && session.mCurrentState == Session.SessionState.STATE_HANDSHAKED) {
                MonitorAgent.onSessionOpened((int) Math.abs(SystemClock.elapsedRealtime() - mSessionOpenStartTime));
            }
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_SUCCESS, 0);
        } else if (state == State.SM_OPEN_FAIL || state == State.SM_NO_STATE) {
            setLinkStatisticsStatus(LINK_STATISTICS_STATUS_OPEN_FAIL, 0);
        }

        onlySetState(state);
    }

    /**
     * The host gets the 0/1/2 connected value before and after, even when it does not change. The
     * timer stops for idle states, the server address is set only when registered with a master,
     * and autoAct runs last so it sees the new state and address.
     */
    private void onlySetState(State state) {
        State lastState = mCurrentState;
        mCurrentState = state;
        KwaiLinkServiceBinder.getInstance().callbackSessionManagerStateChanged
                (getSessionManagerConnectedState(lastState), getSessionManagerConnectedState(mCurrentState));

        if (mCurrentState == State.SM_OPEN_FAIL
                || mCurrentState == State.SM_NO_STATE
                || mCurrentState == State.SM_LOGOFF) {
            stopTimer();
        }

        if (mCurrentState == State.SM_MASTER_SESSION_REGISTERED && mMasterSession != null) {
            mServerAddress = mMasterSession.getConnectedServerAddress();
        } else {
            mServerAddress = null;
        }

        //做autoAction，比如setState到MasterSession，自动进行注册
        mCurrentState.autoAct(SessionManager.this);
    }

    /**
     * Matches by identity, not equals; the same holds for the two checks below.
     */
    private boolean isTryingSession(Session session) {
        for (Iterator<Session> iterator = mTryingSessionList.iterator(); iterator.hasNext(); ) {
            Session candidate = iterator.next();
            if (session == candidate) {
                return true;
            }
        }
        return false;
    }

    private boolean isAbandonSession(Session session) {
        for (Iterator<Session> iterator = mAbandonSessionList.iterator(); iterator.hasNext(); ) {
            Session candidate = iterator.next();
            if (session == candidate) {
                return true;
            }
        }
        return false;
    }

    private boolean isInterruptedOpenSession(Session session) {
        for (Iterator<Session> iterator = mInterruptedOpenSessionList.iterator(); iterator.hasNext(); ) {
            Session candidate = iterator.next();
            if (session == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every trying session is flagged 2 and moved, not closed; it is closed when its open result
     * arrives or when internalOpen or logoff clear the abandoned list.
     */
    private void abandonAllSession() {
        Session session;
        for (Iterator<Session> iterator = mTryingSessionList.iterator(); iterator.hasNext(); ) {
            session = iterator.next();
            iterator.remove();
            session.setSessionFlag(2);
            mAbandonSessionList.add(session);

            if (session.getServerProfile() != null) {
                KwaiLinkLog.w(TAG, "abandonAllSess, sp=" + session.getServerProfile() + ", SN=" + session.getSessionNumber());
            } else {
                KwaiLinkLog.w(TAG, "abandonAllSess, sp=null, SN=" + session.getSessionNumber());
            }
        }
    }

    /**
     * If close throws, the loop stops and the list is left uncleared, including the sessions not
     * yet closed.
     */
    private void clearAndCloseSessionList(List<Session> sessionList) {
        try {
            for (Session session : sessionList) {
                session.close();
            }
            sessionList.clear();
        } catch (Throwable t) {
            KwaiLinkLog.w(TAG, "clearAndCloseSessionList exception");
        }
    }

    /**
     * Registered maps to 2, trying or master to 1, and every other state or null to 0.
     */
    private int getSessionManagerConnectedState(State state) {
        int uiState = 0;

        if (state != null) {
            switch (state) {
                case SM_MASTER_SESSION_REGISTERED:
                    uiState = 2;
                    break;
                case SM_TRING_SESSION:
                case SM_MASTER_SESSION:
                    uiState = 1;
                    break;
                default:
                    break;
            }
        }

        return uiState;
    }

    /**
     * clean is true, so at most one timer tick is pending and repeated calls reschedule it.
     */
    private void startTimer() {
        internalSendMessage(MSG_TYPE_CHECK_SESSION_TIMER, -1, -1, null, CHECK_SESSION_INTERVAL, true);
    }

    private void stopTimer() {
        mHandler.removeMessages(MSG_TYPE_CHECK_SESSION_TIMER);
    }

    private void checkTringSessionListRequestTimeout() {
        if (mTryingSessionList == null || mTryingSessionList.isEmpty()) {
            return;
        }

        for (Session session : mTryingSessionList) {
            if (session != null) {
                session.checkRequestTimeOut();
            }
        }
    }

    /**
     * 检查自身缓存队列中的是不是有超时未发送的请求，有，
     * 则需要调用回调告知超时
     * <p>
     * 在MSG_TYPE_CHECK_SESSION_TIMER回调中，周期调用
     */
    private void checkSendQueueRequestTimeout() {
        if (!mSendQueue.isEmpty()) {
            KwaiLinkLog.i(TAG, "checkSendQueueReqTT");
        }

        // Expired requests get -1002 and are removed; null entries are removed silently.
        for (Iterator<Request> iterator = mSendQueue.iterator(); iterator.hasNext(); ) {
            Request request = iterator.next();
            if (request == null) {
                iterator.remove();
            } else if (request.isCachedTimeout()) {
                if (request.getResponseListener() != null) {
                    //超时需要告知上层，请求超时失败
                    request.getResponseListener().onResponseFailed(-1002, null);
                }
                iterator.remove();
            }
        }
    }

    /**
     * 检查自身缓存队列中的是不是有请求，有，则需要重新发送。
     * <p>
     * 在MasterSession注册成功后调用
     */
    private void sendCachedRequest() {
        // Entered through SM_MASTER_SESSION_REGISTERED.autoAct. Requests go to the master in queue
        // order; expired ones get -1002 instead. Each is removed after handling whichever path it
        // takes.
        KwaiLinkLog.v(TAG, "sendCachedReq, curState=" + mCurrentState);
        if (mMasterSession == null || !mMasterSession.isRegistered()) {
            return;
        }

        KwaiLinkLog.i(TAG, "sendCacheReq, isEmpty= " + mSendQueue.isEmpty());
        Request request;
        for (Iterator<Request> iterator = mSendQueue.iterator(); iterator.hasNext(); ) {
            request = iterator.next();
            if (request == null) {
                iterator.remove();
            } else if (request.isCachedTimeout()) {
                KwaiLinkLog.i(TAG, "sendCacheReq req is cached timeout. "
                        + ",cmd=" + request.getCommand()
                        + ", seq=" + request.getSeqNo());
                //已经超时
                if (request.getResponseListener() != null) {
                    // 普通请求，且超时了，返回超时
                    request.getResponseListener().onResponseFailed(-1002, null);
                }

                iterator.remove();
            } else {
                mMasterSession.sendRequest(request);
                iterator.remove();
            }
        }
    }


    /**
     * The reference is cleared even when release throws, so the next acquire creates a new lock.
     */
    private void releaseWakeLock() {
        try {
            if (mWakeLock != null) {
                KwaiLinkLog.w(TAG, "releaseWL");
                mWakeLock.release();
                mWakeLock = null;
            }
        } catch (Exception e) {
            KwaiLinkLog.e(TAG, "releaseWL exception " + e);
            mWakeLock = null;
        }
    }

    /**
     * In the foreground nothing is acquired and no release is scheduled. Otherwise a release
     * message is queued 2000 ms later with clean set, even if acquiring failed, so repeated calls
     * push the release back: acquire at t and again at t+1500 releases at t+3500.
     */
    private void acquireWakeLock() {
        // 前台时不申请WakeLock
        if (RuntimeManager.isForeground()) {
            return;
        }

        try {
            Context context = KwaiLinkGlobal.getContext();
            if (context != null) {
                if (mWakeLock == null) {
                    KwaiLinkLog.w(TAG, "acquireWL");
                    PowerManager powerManager = (PowerManager) context.getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                    mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KwaiLink");
                    mWakeLock.acquire();
                }
            }
        } catch (Exception e) {
            KwaiLinkLog.e(TAG, "acquireWL exception " + e);
        }

        internalSendMessage(MSG_TYPE_RELEASE_WAKE_LOCK, -1, -1, null, CHECK_WAKE_LOCK_TIMEOUT, true);
    }

    /**
     * The state is read when the Runnable runs, not when it is posted, so a delayed action sees
     * whatever state exists at that time.
     */
    private void internalAsycnAct(final Action action, final Object obj, long delay) {
        internalPostRunnable(new Runnable() {
            @Override
            public void run() {
                mCurrentState.act(action, obj, SessionManager.this);
            }
        }, delay);
    }

    /**
     * Synchronous; used from message handlers that already run on the handler thread.
     */
    private void internalAct(Action action, Object obj) {
        mCurrentState.act(action, obj, SessionManager.this);
    }

    /**
     * Any delay of 0 or less posts immediately, so -1 and 0 behave the same.
     */
    private void internalPostRunnable(Runnable r, long delay) {
        if (delay > 0) {
            mHandler.postDelayed(r, delay);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * With clean=true, earlier pending messages of the same type are removed first.
     */
    private void internalSendMessage(int msgType, int arg1, int arg2, Object obj, long delay, boolean clean) {
        if (clean) {
            mHandler.removeMessages(msgType);
        }

        // obtainMessage takes a Message from the Android pool rather than allocating one.
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        if (delay > 0) {
            mHandler.sendMessageDelayed(msg, delay);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs once on the handler thread. DNS resolution starts before the server manager is fetched;
     * connectivity broadcasts and account events are subscribed here.
     */
    private void init() {
        // 先START域名解析
        DomainManager.getInstance().startResolve();

        mServerManager = KwaiLinkServerManager.getInstance();
        KwaiLinkAlarm.addListener(this);
        RuntimeManager.setRuntimeListener(mRuntimeListener);

        //监听网络切换，网络切换时需要重新连接
        mNetworkReveiver = new NetworkChangeReceiver();
        AndroidUtils.registerReceiverWithoutException(
                KwaiLinkGlobal.getContext(),
                mNetworkReveiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //监听IM账号信息
        KwaiLinkAccountManager.setKwaiLinkAccountListener(mKwaiLinkAccountListener);
        //主动初始化KwaiLinkAccountManager
        KwaiLinkAccountManager.getInstance();
    }

    /**
     * Reached only from SM_LOGOFF, since the other states map login to openActionImpl. Moving to
     * SM_NO_STATE first lets the state check below pass and the open proceed.
     */
    private void loginActionImpl() {
        KwaiLinkLog.v(TAG, "loginAImpl, curState=" + mCurrentState);

        //有可能从Logoff状态到操作状态
        if (isLogoff()) {
            setState(State.SM_NO_STATE);
        }

        if (hasServiceTokenAndGetServiceToken()) {
            if (!Device.Network.isAvailable()) {
                KwaiLinkLog.i(TAG, "loginAImpl, net not available.");
            } else if (mCurrentState != State.SM_NO_STATE
                    && mCurrentState != State.SM_OPEN_FAIL) {
                //如果sm的状态原本已经不是打开失败或没有状态状态.
                //此时可能在打开或则已经连接成功.  那么此操作不去干扰当前操作.
                KwaiLinkLog.i(TAG, "loginAImpl, but curState is not NO_STATE & OPEN_FAIL. return.");
            } else {
                internalOpen();
            }
        }
    }

    /**
     * Needs a service token (a missing one triggers the host callback) and a network, and opens
     * only from SM_NO_STATE or SM_OPEN_FAIL. Retry Runnables call this directly, bypassing
     * State.act, so this check is what stops a delayed retry after logoff or once another open has
     * started.
     */
    private void openActionImpl() {
        KwaiLinkLog.v(TAG, "openAImpl, curState=" + mCurrentState);

        if (hasServiceTokenAndGetServiceToken()) {
            if (!Device.Network.isAvailable()) {
                KwaiLinkLog.i(TAG, "openAImpl, net not available.");
            } else if (mCurrentState != State.SM_NO_STATE
                    && mCurrentState != State.SM_OPEN_FAIL) {
                //如果sm的状态原本已经不是打开失败或没有状态状态.
                //此时可能在打开或则已经连接成功.  那么此操作不去干扰当前操作.
                KwaiLinkLog.i(TAG, "openAImpl, but curState is not NO_STATE & OPEN_FAIL. return.");
            } else {
                internalOpen();
            }
        }
    }

    /**
     * Every state except SM_LOGOFF dispatches this. Trying sessions are interrupted and the state
     * reset before reopening. In SM_MASTER_SESSION internalOpen returns without reopening, and in
     * the registered state it closes the working master and starts over.
     */
    private void forceOpenActionImpl() {
        KwaiLinkLog.v(TAG, "forceOpenAImpl, curState=" + mCurrentState);

        if (hasServiceTokenAndGetServiceToken()) {
            if (!Device.Network.isAvailable()) {
                KwaiLinkLog.i(TAG, "forceOpenAImpl, net not available.");
            } else {
                acquireWakeLock();

                if (mCurrentState == State.SM_TRING_SESSION) {
                    mInterruptedOpenSessionList.clear();
                    mInterruptedOpenSessionList.addAll(mTryingSessionList);
                    clearAndCloseSessionList(mTryingSessionList);

                    setState(State.SM_NO_STATE);
                }

                internalOpen();
            }
        }
    }

    /**
     * Skipped when there is no master or it is already registered.
     */
    private void registerActionImpl() {
        KwaiLinkLog.v(TAG, "registerAImpl, curState=" + mCurrentState);

        if (mMasterSession != null && !mMasterSession.isRegistered()) {
            mMasterSession.register();
        }
    }

    /**
     * Only reached in the registered state, where a keep-alive proves the connection works, so the
     * retry counter resets here.
     */
    private void keepAliveActionImpl() {
        KwaiLinkLog.v(TAG, "keepAliveAImpl, curState=" + mCurrentState);
        //打开会话成功，打开次数为0
        mOpenSessionTryTimes = 0;

        if (mMasterSession != null) {
            mMasterSession.keepAlive();
        }
    }

    /**
     * Same keep-alive as the alarm path, but it does not reset the retry counter.
     */
    private void checkConnectionActionImpl() {
        KwaiLinkLog.v(TAG, "checkConnAImpl, curState=" + mCurrentState);

        if (mMasterSession != null) {
            mMasterSession.keepAlive();
        }
    }

    private void checkFakeConnectionActionImpl() {
        KwaiLinkLog.v(TAG, "checkFakeConnActionImpl, curState=" + mCurrentState);

        if (mMasterSession != null) {
            mMasterSession.fastCheckPing();
        }
    }

    /**
     * A registered master sends at once; otherwise cacheable requests wait in mSendQueue. The rest
     * fail with -1004, either through the listener or, without one, by stamping the request's own
     * packet with -1004 and empty data and dispatching it back as the response.
     */
    private void sendRequestActionImpl(Request request) {
        KwaiLinkLog.v(TAG, "sendReqAImpl, curState=" + mCurrentState);

        if (request == null) {
            KwaiLinkLog.v(TAG, "sendReqAImpl but req is null.");
            return;
        }

        if (mMasterSession != null && mMasterSession.isRegistered()) {
            KwaiLinkLog.v(TAG, "send data to sess, seq=" + request.getSeqNo());
            mMasterSession.sendRequest(request);
        } else if (request.requestShouldCached()) {
            KwaiLinkLog.v(TAG, "add in cache, seq=" + request.getSeqNo());
            mSendQueue.add(request);
        } else {
            if (request.getResponseListener() != null) {
                request.getResponseListener().onResponseFailed(-1004, null);
            } else {
                //if it is a request packet,sending to itself.
                PacketData response = request.getData();
                response.setErrorCode(-1004);
                response.setData(new byte[0]);
                KwaiLinkPacketDispatcher.getInstance().dispatchPacket(response);
            }
        }
    }

    /**
     * The start time and timer are set before the switch, so they also apply when this returns
     * early. A null profile list leaves sessions and state untouched. Otherwise old trying and
     * abandoned sessions and any master are closed, one session opens per non-null profile, and
     * the state becomes SM_TRING_SESSION.
     */
    private void internalOpen() {
        KwaiLinkLog.i(TAG, "internalOpen, curState = " + mCurrentState);
        mSessionOpenStartTime = SystemClock.elapsedRealtime();
        startTimer();

        switch (mCurrentState) {
            case SM_NO_STATE:
            case SM_OPEN_FAIL:
            case SM_MASTER_SESSION_REGISTERED:
                ServerProfile[] serverProfiles = mServerManager.reset(false);
                if (serverProfiles == null) {
                    return;
                }

                clearAndCloseSessionList(mTryingSessionList);
                clearAndCloseSessionList(mAbandonSessionList);

                if (mMasterSession != null) {
                    mMasterSession.close();
                    mMasterSession = null;
                }

                for (int i = 0; i < serverProfiles.length; i++) {
                    if (serverProfiles[i] != null) {
                        Session session = new Session(0, mSessionCallback);
                        mTryingSessionList.add(session);
                        session.openSession(serverProfiles[i]);
                    }
                }

                setState(State.SM_TRING_SESSION);
                break;
            case SM_TRING_SESSION:
            case SM_MASTER_SESSION:
                return;
            default:
                KwaiLinkLog.e(TAG, "internalOpen wrong state = " + mCurrentState);
                break;
        }
    }

    /**
     * Has a side effect: when no token exists it asks the host to log in.
     */
    private boolean hasServiceTokenAndGetServiceToken() {
        boolean hasServiceToken = KwaiLinkAccountManager.getInstance().hasServiceToken();

        if (!hasServiceToken) {
            KwaiLinkLog.w(TAG, "getST, curState=" + mCurrentState);
            //这里需要触发登录回调，通知外部登录IM
            KwaiLinkServiceBinder.getInstance().callbackGetServiceToken();
        }

        return hasServiceToken;
    }

    /**
     * With clearLogoffAccount true, a registered master and a network, unregister is sent and the
     * handler thread then blocks for 2000 ms (50 * 40) before the session is closed. The
     * invalid-token and relogin paths pass false and skip it. Cached requests are dropped without
     * calling their listeners, and entering SM_LOGOFF stops the timer.
     */
    private void logoffActionImpl(boolean clearLogoffAccount) {
        KwaiLinkLog.v(TAG, "logoffAImpl, curState=" + mCurrentState
                + ", needUnregister=" + clearLogoffAccount);

        if (clearLogoffAccount && Device.Network.isAvailable()
                && mMasterSession != null && mMasterSession.isRegistered()) {
            mMasterSession.unregister();
            try {
                Thread.sleep(50 * 40);
            } catch (InterruptedException e) {
                // Nothing to do...
            }
        }

        KwaiLinkAccountManager.getInstance().logoff();

        //Monitor logoff
        MonitorAgent.logoff();

        mSendQueue.clear();
        clearAndCloseSessionList(mTryingSessionList);
        clearAndCloseSessionList(mAbandonSessionList);
        clearAndCloseSessionList(mInterruptedOpenSessionList);
        if (mMasterSession != null) {
            mMasterSession.close();
            mMasterSession = null;
        }

        setState(State.SM_LOGOFF);
    }

    /**
     * Runs as SM_OPEN_FAIL.autoAct; power save suppresses the retry.
     */
    private void autoOpenWhenOpenFail() {
        if (RuntimeManager.isPowerSave()) {
            KwaiLinkLog.v(TAG, "autoOpenWhenOpenFail, but is powersave, cancel.");
            return;
        }

        openPeriodically();
    }

    /**
     * Called right after the state drops to SM_NO_STATE, whose autoAct is empty, so this is the
     * only reconnect path after a master disconnect.
     */
    private void autoOpenWhenMasterDisconnect() {
        // 在省电模式下,直接断开连接,无需重连
        if (RuntimeManager.isPowerSave()) {
            KwaiLinkLog.v(TAG, "autoOpenWhenMasterDisconnect, but is powersave, cancel.");
            return;
        }

        openPeriodically();
    }

    /**
     * Offline or at 20 tries nothing is scheduled, and retries stay off until a keep-alive resets
     * the counter. The counter grows when a retry is scheduled, not when it runs: tries 0, 1 and 2
     * wait 3000, 6000 and 9000 ms, and the delayed openActionImpl re-checks token, network and
     * state.
     */
    private void openPeriodically() {
        KwaiLinkLog.v(TAG, "autoOpenWhenOpenFail, curState="
                + mCurrentState + ", openSMTryTimes=" + mOpenSessionTryTimes);

        if (Device.Network.isAvailable() && mOpenSessionTryTimes < 20) {
            internalPostRunnable(new Runnable() {
                @Override
                public void run() {
                    openActionImpl();
                }
            }, Math.min(MAX_AUTO_INTERNAL_OPEN_DELAY, (mOpenSessionTryTimes + 1) * AUTO_INTERNAL_OPEN_DELAY));

            mOpenSessionTryTimes++;
        }
    }
}
