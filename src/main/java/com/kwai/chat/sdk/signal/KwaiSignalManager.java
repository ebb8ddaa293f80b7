/*
 * Holds the process-wide entry point that wires the link client to the app's signal handling: init
 * configures logging, server lists and a KwaiSignalDispatcher whose packet sender calls back into
 * this manager. login stores credentials and starts the link on a background executor; after that
 * the listeners built in the constructor feed incoming packets to per-subBiz dispatchers, route
 * push notices to registered notice listeners, and track the connection state. Send availability
 * is derived from that state plus the session key flag and reported through a deduplicating
 * default listener. The sync and async send paths time each request and log a success or failure
 * event.
 */
package com.kwai.chat.sdk.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.mylogger.MyLogConfig;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.LinkGlobalConfig;
import com.kwai.chat.kwailink.base.RuntimeConfig;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.client.KwaiLinkServiceConnectedListener;
import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;
import com.kwai.chat.kwailink.client.LinkEventListener;
import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.client.PushNotifierListener;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.client.ServiceCreatedListener;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.IMZtCommonInfo;
import com.kwai.chat.sdk.executor.AsyncTaskExecutor;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.chat.sdk.client.KwaiLinkEventListener;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.SendStateListener;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.config.LogUploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.chat.sdk.utils.ProcessNameUtils;

import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 信令分发管理
 * 支持同步/异步/单向 三种类型发送数据
 */
public class KwaiSignalManager {
    private final String TAG = "KwaiSignalManager";
    private KwaiLinkServiceConnectedListener mServiceConnectedListener;
    private KwaiLinkServiceDiedListener mServiceDiedListener;
    private PacketReceiveListener mPacketReceiveListener;
    private LinkEventListener mLinkEventListener;
    private PushNotifierListener mPushNotifiterListener;
    /**
     * App-supplied callback for service token and relogin events; null until
     * setKwaiLinkEventListener is called, and each event checks for null before forwarding.
     */
    private KwaiLinkEventListener mEventListener;
    /**
     * Receives notices from the push notifier listener and moves their delivery onto
     * KWAI_SIGNAL_THREAD_POOL.
     */
    private NoticeAcceptListener mKwaiNoticeListener;
    private ServiceCreatedListener mServiceCreatedListener;
    private KwaiLinkClient mKwaiLinkClient;
    private Context mApplication;
    /**
     * Created on the first init call and then reused across later init calls, so login state
     * survives a re-init.
     */
    private ClientUserInfo mClientUserInfo;
    private IMClientAppInfo mClientAppInfo;
    /**
     * Listener the app passed to login or setSendAvailableStateChangeListener; it is only reached
     * through mDefaultSendStateChangeListener, which filters repeated values.
     */
    private SendStateListener mSendStateChangeListener;
    /**
     * Internal listener that every state refresh goes through; it fetches the app id and decides
     * whether the app listener hears onSendAvailableStateChanged.
     */
    private SendStateListener mDefaultSendStateChangeListener;
    /**
     * Last connect state reported by the link client, written on service connect and on every
     * connect-state event, and read by isSendAvailableState.
     */
    private int mKwaiLinkCurrentConnectState;
    /**
     * Integer form of an address; backupIp turns it into text through IpAddressUtils.intToIp
     * unless the kwai.link.server property overrides it.
     */
    private static final int TEST_BACKUP_IP_1 = 171049488;

    private static final String NAME = "app_config";
    /**
     * Root of the second log folder choice in getLinkLogFileDir, used when the app gives no usable
     * directory.
     */
    @SuppressLint("SdCardPath")
    private static File TMP_DIR = new File("/mnt/sdcard/" + NAME + "/.files");

    /**
     * Online ports; linkServerInfo also falls back to this array when the property value carries
     * no port.
     */
    private static final int[] PORT_ARRAY = new int[]{443, 80, 14000};
    private static final int[] TEST_PORT_ARRAY = new int[]{6443};
    private static final int[] STAGING_PORT_ARRAY = new int[]{6443, 6080, 13322};
    /**
     * Shared executor on which notice dispatch runs, so notice listeners are not called on the
     * link callback thread.
     */
    private static final ExecutorService KWAI_SIGNAL_THREAD_POOL = AsyncTaskExecutor.getExecutor();
    // 日志保存期限（天）
    private static final int LOG_SAVE_TIME_DAY = 3;
    /**
     * Eagerly built singleton; the constructor only creates listener objects, and the link client
     * is made later by getKwaiLinkClient.
     */
    private static final KwaiSignalManager INSTANCE = new KwaiSignalManager();
    // 线上环境备用ip
    private static final int BACKUP_IP_1 = 794735535;
    private static final int BACKUP_IP_2 = 2019324435;
    // 线上环境备用host
    private static final String BACKUP_HOST = "backup-link.example";
    // staging backup host单独设置
    private static final String STAGING_BACKUP_HOST = "staging-1.example";
    private static final String STAGING_BACKUP_HOST_2 = "staging-2.example";
    // 初始化哈希表容量
    private static final int INIT_CAPACITY_NUM = 2;
    // 系统属性：设置后所有备用ip都换成这个地址（本机运行和测试用）
    public static final String LINK_SERVER_PROPERTY = "kwai.link.server";

    /**
     * Builds every link callback up front so getKwaiLinkClient and setLinkListeners can pass the
     * same instances each time the client or service is (re)created.
     */
    private KwaiSignalManager() {
        mPushNotifiterListener = new PushNotifierListener() {
            @Override
            public void onUploadLog(String token) {
                // An upload-log push is turned into an ordinary notice whose message is
                // "uploadlog" and whose third argument is the token.
                onOtherPushNotifierData("uploadlog", token);
            }

            @Override
            public void onOtherPushNotifierData(String notiMessage, String subBiz) {
                if (mKwaiNoticeListener != null) {
                    mKwaiNoticeListener.onNoticeAccept(getClientUserInfo().getUserId(), notiMessage, subBiz);
                }
            }
        };

        mKwaiNoticeListener = new NoticeAcceptListener() {
            @Override
            public void onNoticeAccept(final String action, final String tag, final String data) {
                // The first argument is not used; the user id is read again on the pool thread,
                // and dispatchNotice filters on the second argument, which is the notification
                // message from the push notifier.
                KWAI_SIGNAL_THREAD_POOL.submit(new Runnable() {
                    @Override
                    public void run() {
                        dispatchNotice(getClientUserInfo().getUserId(), tag, data);
                    }
                });
            }
        };

        mPacketReceiveListener = new PacketReceiveListener() {
            @Override
            public void onReceive(List<PacketData> packets) {
                // Packets arriving while no user is logged in are dropped with a warning and reach
                // no dispatcher.
                if (getClientUserInfo().isLogin()) {
                    // Each batch goes first to per-subBiz grouped delivery and then through the
                    // per-packet push check, so one packet can reach both onReceive and
                    // handlePush.
                    processPacketDataListener(packets);
                    processPushDataListener(packets);
                } else {
                    MyLog.w("KwaiSignalManager mPacketReceiveListener but userId is 0");
                }
            }
        };

        mServiceConnectedListener = new KwaiLinkServiceConnectedListener() {
            @Override
            public void onKwaiLinkServiceConnected() {
                MyLog.w("kwailink service connected.");
                // The refresh runs on the main thread, where listeners are re-attached before the
                // session key flag and connect state are read and reported.
                MainThreadTaskRunner.submit2(new Runnable() {
                    @Override
                    public void run() {
                        setLinkListeners();
                        getClientUserInfo().setHasSessionKey(getKwaiLinkClient().hasServiceTokeAndSessionKey());
                        mKwaiLinkCurrentConnectState = getKwaiLinkClient().getKwaiLinkConnectState();
                        MyLog.w("kwailink service connected, mHasSessionKey=" + getClientUserInfo().getHasSessionKey()
                                + ", mKwaiLinkCurrentConnectState=" + mKwaiLinkCurrentConnectState);
                        notifySendAvailableStateChangeListener();
                    }
                });
            }
        };

        mServiceCreatedListener = new ServiceCreatedListener() {
            @Override
            public void onServiceCreated() {
                MyLog.w("KwaiSignalManager service created");
            }
        };

        // A died service loses its listeners, so they are attached again and login repeats with
        // the stored credentials, which restarts initLink on a background executor.
        mServiceDiedListener = new KwaiLinkServiceDiedListener() {
            @Override
            public void onKwaiLinkServiceDied() {
                MyLog.w("kwailink service died.");
                setLinkListeners();
                // Passes the already stored app listener back in, so the registered send state
                // listener stays the same.
                login(getClientUserInfo().getUserId(), getClientUserInfo().getServiceToken(),
                        getClientUserInfo().getSSecurity(), true, mSendStateChangeListener);
            }
        };

        mLinkEventListener = new LinkEventListener() {
            @Override
            public void onLinkEventGetServiceToken() {
                MyLog.w("kwailink get servicetoken");
                if (mEventListener != null) {
                    mEventListener.onGetServiceToken();
                }
            }

            @Override
            public void onLinkEventInvalidPacket() {
                MyLog.w("kwailink invalid packet");
            }

            // Every state change refreshes the cached state and session key flag and re-reports
            // availability; the default listener suppresses repeats.
            @Override
            public void onLinkEventConnectStateChanged(int oldState, int newState) {
                MyLog.v("onLinkEventConnectStateChanged, oldState=" + oldState + ", newState=" + newState);
                mKwaiLinkCurrentConnectState = newState;
                getClientUserInfo().setHasSessionKey(getKwaiLinkClient().hasServiceTokeAndSessionKey());
                notifySendAvailableStateChangeListener();
            }

            @Override
            public void onLinkEventInvalidServiceToken() {
                if (mEventListener != null) {
                    mEventListener.onInvalidServiceToken();
                }
            }

            @Override
            public void onLinkEventRelogin(int count, String reason) {
                if (mEventListener != null) {
                    mEventListener.onRelogin(count, reason);
                }
            }

            @Override
            public void onLinkEventIgnoreActionDueToLogoff() {
                boolean isLogin = getClientUserInfo().isLogin();
                MyLog.w("kwailink ignore action due to logoff, isLogin=" + isLogin);
                // Re-initialising the link needs the user to be logged in and the stored user id
                // to parse as a long greater than zero.
                if (isLogin && Long.parseLong(getClientUserInfo().getUserId()) > 0) {
                    initLink();
                }
            }

            // An app id carried in a downstream packet overwrites the one in the app info.
            @Override
            public void onLinkEventAppIdUpdated(int appId) {
                MyLog.w("kwailink update appid from down packet, appId=" + appId);
                getClientAppInfo().setAppId(appId);
            }
        };

        // onSendAvailableStateUpdated fires on every report, while onSendAvailableStateChanged
        // fires only on the first report or when the value flips: reports true, true, false give
        // three Updated calls but Changed only for the first true and the false.
        mDefaultSendStateChangeListener = new SendStateListener() {
            // Null means nothing has been reported yet, so the first value is always forwarded as
            // a change.
            private Boolean isSendAvailableLastRecord = null;

            @Override
            public void onSendAvailableStateChanged(boolean isSendStateAvailable) {
                if (isSendStateAvailable) {
                    tryGetAppId();
                }
                if (mSendStateChangeListener != null) {
                    mSendStateChangeListener.onSendAvailableStateUpdated(isSendStateAvailable);
                }

                if (isSendAvailableLastRecord != null && isSendStateAvailable == isSendAvailableLastRecord) {
                    MyLog.w("KwaiSignalManager onSendAvailableStateChanged but cancel , new is :" + isSendStateAvailable + " old is:" + isSendAvailableLastRecord);
                } else {
                    if (mSendStateChangeListener != null) {
                        mSendStateChangeListener.onSendAvailableStateChanged(isSendStateAvailable);
                    }
                }
                isSendAvailableLastRecord = isSendStateAvailable;
            }
        };
    }

    /**
     * 在进程内获取appid
     */
    private void tryGetAppId() {
        // Only fills in the app id when it is zero or negative, asking the link client for its
        // value, which may still be zero.
        IMClientAppInfo appInfo = getClientAppInfo();
        if (appInfo.getAppId() <= 0) {
            int appId = getKwaiLinkClient().getAppId();
            MyLog.d(TAG, "get appid from sdk process: " + appId);
            appInfo.setAppId(appId);
        }
    }

    private void processPushDataListener(List<PacketData> packets) {
        if (packets != null && !packets.isEmpty()) {
            for (int i = 0; i < packets.size(); i++) {
                // Looks up the dispatcher for the packet's subBiz, and hands the command and
                // payload to handlePush only when that dispatcher accepts the command.
                if (KwaiSignalDispatcher.get(packets.get(i).getSubBiz()).isAcceptCmd(packets.get(i).getCommand())) {
                    KwaiSignalDispatcher.get(packets.get(i).getSubBiz()).handlePush(packets.get(i).getCommand(),
                            packets.get(i).getData());
                }
            }
        }
    }

    /**
     * 按subBiz分组分发
     */
    @SuppressLint("CheckResult")
    private void processPacketDataListener(List<PacketData> packets) {
        // Splits the batch by subBiz and hands each group to its dispatcher in one call: packets
        // A(s1), B(s2), C(s1) give onReceive([A, C]) for s1 and onReceive([B]) for s2.
        Observable.fromIterable(packets)
                .groupBy(PacketData::getSubBiz)
                .flatMapSingle(Observable::toList)
                .subscribe(subPackets -> {
                    // Every group has at least one packet, so reading the subBiz from its first
                    // element is enough to pick the dispatcher.
                    KwaiSignalDispatcher.get(subPackets.get(0).getSubBiz()).onReceive(subPackets);
                }, this::onPacketProcessError);
    }

    /**
     * Any error in grouping or in a dispatcher's onReceive ends up here and is only logged.
     */
    private void onPacketProcessError(Throwable t) {
        MyLog.e(TAG, t.getMessage());
    }

    public static KwaiSignalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shortcut to the dispatcher for one subBiz; other methods here use a null subBiz for the
     * default dispatcher.
     */
    public static KwaiSignalDispatcher getInstance(String subBiz) {
        return KwaiSignalDispatcher.get(subBiz);
    }

    public void init(Context context, IMClientAppInfo clientAppInfo, boolean isTestOrStaging, boolean isLongHeartBeat) {
        // Maps the flag to TEST or ONLINE only; the staging environments need the other init
        // overload with the env already set on clientAppInfo.
        clientAppInfo.setEnv(isTestOrStaging ? Enviroment.TEST : Enviroment.ONLINE);
        init(context, clientAppInfo, isLongHeartBeat);
    }

    /**
     * Must run before any login or send, because it sets up the dispatcher, logging and
     * KwaiLinkGlobal, and calls GlobalData.initialize, and getKwaiLinkClient reads
     * GlobalData.app() when it first builds the client.
     */
    public void init(Context context, IMClientAppInfo clientAppInfo, boolean isLongHeartBeat) {
        mApplication = context.getApplicationContext();
        mClientAppInfo = clientAppInfo;
        // The user info object is created once and kept, only its environment is updated on each
        // call.
        if (mClientUserInfo == null) {
            mClientUserInfo = new ClientUserInfo();
        }
        mClientUserInfo.setEnv(clientAppInfo.getEnv());
        // The dispatcher gets suppliers instead of values, so it always reads the current user and
        // app info from this manager.
        KwaiSignalDispatcher.init(this::getClientUserInfo,
                this::getClientAppInfo,
                new KwaiSignalDispatcher.PacketSender() {
                    @Override
                    public PacketData sendSync(PacketData data, int timeoutMills) {
                        return KwaiSignalManager.this.sendSync(data, timeoutMills);
                    }

                    @Override
                    public void sendAsync(PacketData packetData, int timeout, SendPacketListener l) {
                        // This sender path goes straight to the link client with priority 0 and
                        // skips the timing and event logging of the public sendAsync.
                        getKwaiLinkClient().sendAsync(packetData, timeout, 0, l, true);
                    }

                    @Override
                    public void sendAsync(PacketData data, boolean isNeedAck) {
                        KwaiSignalManager.this.sendAsync(data, isNeedAck);
                    }
                });
        // The link log folder is chosen first because MyLog.init below writes into the same root
        // folder.
        LinkLogConfig logConfig = buildLinkLogConfig(context, clientAppInfo);
        // Added to the app info's extension map before KwaiLinkGlobal.init receives the same
        // clientAppInfo object.
        clientAppInfo.getExtensionInfoMap().put("sdkVersion", "2.8.3.3");
        String processName = ProcessNameUtils.getProcessName(context);
        MyLog.init(buildLogConfig(logConfig.getLogFileRootFolder(), clientAppInfo.getAppName()), processName, context);
        // Every environment except ONLINE, including both staging values and TEST, uses the test
        // monitor address.
        LinkGlobalConfig linkGlobalConfig = buildLinkGlobalConfig(context.getApplicationContext(), processName,
                clientAppInfo.getEnv() != Enviroment.ONLINE, isLongHeartBeat, clientAppInfo.isEnableCrashTracing());
        // The server list passed here depends on the environment unless the kwai.link.server
        // system property overrides it, see buildDefaultServerInfo.
        KwaiLinkGlobal.init(linkGlobalConfig, clientAppInfo, new IMZtCommonInfo(), buildDefaultServerInfo(clientAppInfo.getEnv()), logConfig, new RuntimeConfig(false));
        LogConfigManager.getInstance().setConfig(new LogUploadConfig("test_did", UploadSpeedLimit.LIMIT_NORMAL_S));
        GlobalData.initialize(context);

        // Any exception from the version lookup is swallowed so init still completes.
        try {
            MyLog.v("KwaiSignalManager init end sdk version:2080303," + "link version:" + KwaiLinkGlobal.getKwaiLinkVersion());
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * The monitor address uses backupIp, so a kwai.link.server property value also redirects
     * monitoring in non-online environments.
     */
    private LinkGlobalConfig buildLinkGlobalConfig(Context context, String processName, boolean isTestOrStaging, boolean isLongHeartBeat, boolean isEnableCrashTracing) {
        String monitorUrl = isTestOrStaging ? "http://" + backupIp(TEST_BACKUP_IP_1) + ":8084/report/monitor"
                : "http://monitor.example/report/monitor";
        LinkGlobalConfig linkGlobalConfig = new LinkGlobalConfig(context, processName);
        // A long heartbeat is 30 * 60 * 1000 = 1,800,000 ms (30 minutes); otherwise 270 * 1000 =
        // 270,000 ms (4.5 minutes).
        linkGlobalConfig.setHeartBeatInterval(isLongHeartBeat ? 30 * 60 * 1000 : 270 * 1000);
        linkGlobalConfig.setMonitorUrl(monitorUrl);
        linkGlobalConfig.setEnableCrashTracing(isEnableCrashTracing);
        return linkGlobalConfig;
    }

    /**
     * Picks the log folder, logs its path, and sets the level, retention and the app's on/off
     * switch for link logs.
     */
    private LinkLogConfig buildLinkLogConfig(Context context, IMClientAppInfo clientAppInfo) {
        File logFileDir = getLinkLogFileDir(context, clientAppInfo);
        try {
            MyLog.d(TAG, logFileDir != null ? logFileDir.getAbsolutePath() : "link log file is null");
        } catch (Exception e) {
            // ignore
        }
        LinkLogConfig logConfig = new LinkLogConfig(logFileDir);
        logConfig.setLogLevel(63);
        // Keeps link log files for 3 * 24 * 3600 * 1000 = 259,200,000 ms, that is three days; the
        // L suffix keeps the product in long arithmetic.
        logConfig.setFileKeepPeriod(LOG_SAVE_TIME_DAY * 24 * 3600 * 1000L);
        logConfig.setEnableLinkLog(clientAppInfo.isEnableLinkLog());
        return logConfig;
    }

    /**
     * 当baseLinkLogFileDir不可用，先使用外部存储目录，再退回到应用的filesDir
     */
    private File getLinkLogFileDir(Context context, IMClientAppInfo clientAppInfo) {
        // A non-empty configured path is used when it already exists or can be created; otherwise
        // the search moves on.
        String baseLinkLogFileDir = clientAppInfo.getLinkLogFileDir();
        File file = null;
        if (!TextUtils.isEmpty(baseLinkLogFileDir)) {
            file = new File(baseLinkLogFileDir);
            if (file.exists()) {
                return file;
            } else if (file.mkdirs()) {
                return file;
            }
        }

        // Second choice is kwaiimsdk/kwaisignal under TMP_DIR, again only if it exists or mkdirs
        // succeeds.
        file = new File(TMP_DIR +
                File.separator + "kwaiimsdk", "kwaisignal");
        if (file.exists()) {
            return file;
        } else if (file.mkdirs()) {
            return file;
        }
        // Last fallback is the app's private files directory, which needs no creation.
        return context.getFilesDir();
    }

    /**
     * The fixed backup ip, or the host that the kwai.link.server system property names.
     */
    private static String backupIp(int ip) {
        // When the property is set, every backup ip collapses to its host part: a value "h:9000"
        // yields "h", and the int argument is ignored.
        String server = System.getProperty(LINK_SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? IpAddressUtils.intToIp(ip) : server.split(":")[0];
    }

    /**
     * The only server when the kwai.link.server system property names one ("host" or "host:port"),
     * in place of every backup ip, host and port; else null.
     */
    public static KwaiLinkDefaultServerInfo linkServerInfo() {
        // A value "h:9000" gives backup ip "h" with the single port 9000; a value "h" with no
        // colon keeps the online ports 443, 80 and 14000. The port part must parse as an int, and
        // anything after a second colon is ignored.
        String server = System.getProperty(LINK_SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        String[] hostPort = server.split(":");
        return new KwaiLinkDefaultServerInfo().addDefaultBackupIp(hostPort[0])
                .setPortArray(hostPort.length > 1 ? new int[]{Integer.parseInt(hostPort[1])} : PORT_ARRAY);
    }

    private KwaiLinkDefaultServerInfo buildDefaultServerInfo(int env) {
        // An override from the system property wins over every environment-specific list.
        KwaiLinkDefaultServerInfo serverInfo = linkServerInfo();
        if (serverInfo != null) {
            return serverInfo;
        }
        // TEST and any unknown env fall into default, which uses the test ip with port 6443.
        switch (env) {
            default:
                serverInfo = new KwaiLinkDefaultServerInfo()
                        .addDefaultBackupIp(backupIp(TEST_BACKUP_IP_1))
                        .setPortArray(TEST_PORT_ARRAY);
                break;
            case Enviroment.STAGING_1:
                serverInfo = new KwaiLinkDefaultServerInfo()
                        // staging用另外一个端口
                        .setDefaultBackupHost(STAGING_BACKUP_HOST)
                        .setPortArray(STAGING_PORT_ARRAY);
                break;
            case Enviroment.STAGING_2:
                serverInfo = new KwaiLinkDefaultServerInfo()
                        // staging用另外一个端口
                        .setDefaultBackupHost(STAGING_BACKUP_HOST_2)
                        .setPortArray(STAGING_PORT_ARRAY);
                break;
            // Online is the only case with two backup ips plus a backup host, all sharing the
            // online ports.
            case Enviroment.ONLINE:
                serverInfo = new KwaiLinkDefaultServerInfo()
                        .addDefaultBackupIp(backupIp(BACKUP_IP_1))
                        .addDefaultBackupIp(backupIp(BACKUP_IP_2))
                        .setDefaultBackupHost(BACKUP_HOST)
                        .setPortArray(PORT_ARRAY);
                break;
        }
        return serverInfo;
    }

    /**
     * MyLog files are kept for two days and written in at most two blocks of 36 MB each.
     */
    private MyLogConfig buildLogConfig(File logFileRootFolder, String appName) {
        MyLogConfig myLogConfig = new MyLogConfig(logFileRootFolder, appName);
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms; starting with 2L makes the whole product a long.
        myLogConfig.setFileKeepPeriod(2L * 24 * 3600 * 1000);
        // 36 * 1024 * 1024 = 37,748,736 bytes per block.
        myLogConfig.setFileBlockSize(36 * 1024 * 1024);
        myLogConfig.setMaxFileBlockCount(2);
        myLogConfig.setLogLevel(63);
        return myLogConfig;
    }

    /**
     * The listener list is filtered first, so callbacks run on a separate list and registrations
     * during dispatch do not affect the current loop.
     */
    private void dispatchNotice(String tag, String actionName, String message) {
        List<NoticeAcceptListener> listeners = getFilterNoticeListeners(actionName);
        for (NoticeAcceptListener noticeListener : listeners) {
            noticeListener.onNoticeAccept(tag, actionName, message);
        }
    }

    /**
     * Registers on the default dispatcher, the one returned for a null subBiz.
     */
    public void registerSignalListener(KwaiSignalListener l, String... cmds) {
        KwaiSignalDispatcher.get(null).registerSignalListener(l, cmds);
    }

    // 该接口已废弃，请使用registerSignalListener
    @Deprecated
    public void registerNoticeListener(NoticeAcceptListener listener, String... actionName) {
        // A null listener is ignored; registering the same listener again adds the new action
        // names to its existing set.
        if (listener == null) {
            return;
        }
        synchronized (mNoticeListeners) {
            Set<String> set = mNoticeListeners.get(listener);
            if (set == null) {
                set = new HashSet<>(INIT_CAPACITY_NUM);
                mNoticeListeners.put(listener, set);
            }
            // Calling with no action names still registers the listener, with an empty set that
            // matches no notice.
            set.addAll(Arrays.asList(actionName));
        }
    }

    public void unRegisterSignalListener(KwaiSignalListener l) {
        KwaiSignalDispatcher.get(null).unRegisterSignalListener(l);
    }

    // 该接口已废弃，请使用unRegisterSignalListener
    @Deprecated
    public void unRegisterNoticeListener(NoticeAcceptListener listener) {
        if (listener != null) {
            synchronized (mNoticeListeners) {
                mNoticeListeners.remove(listener);
            }
        }
    }

    /**
     * Clears only the deprecated notice listeners; signal listeners in the dispatcher are
     * untouched.
     */
    public void unRegisterAllNoticeListener() {
        synchronized (mNoticeListeners) {
            mNoticeListeners.clear();
        }
    }

    /**
     * Returns every listener whose action set contains the name; with no match the list is empty
     * and nothing is dispatched.
     */
    private List<NoticeAcceptListener> getFilterNoticeListeners(String actionName) {
        List<NoticeAcceptListener> filterNoticeListeners = new ArrayList<>();
        // Iterates the concurrent map without the lock, so a listener added or removed during the
        // scan may or may not be included.
        for (Map.Entry<NoticeAcceptListener, Set<String>> entry : mNoticeListeners.entrySet()) {
            if (entry.getValue().contains(actionName)) {
                filterNoticeListeners.add(entry.getKey());
            }
        }
        return filterNoticeListeners;
    }

    // 首次调用时创建KwaiLinkClient并设置各监听
    public KwaiLinkClient getKwaiLinkClient() {
        // Built on first use; the client gets the connect and died listeners, and the static
        // fallback listeners are set once alongside it.
        if (mKwaiLinkClient == null) {
            mKwaiLinkClient = new KwaiLinkClient(GlobalData.app(), mServiceConnectedListener, mServiceDiedListener);
            // Also registers this client as the static KwaiLinkClient instance.
            KwaiLinkClient.setInstance(mKwaiLinkClient);
            KwaiLinkClient.setEnableDebugLog(true);
            KwaiLinkClient.setEnableWarnLog(true);
            KwaiLinkClient.setEnableErrorLog(true);
            KwaiLinkClient.setServiceCreatedListener(mServiceCreatedListener);
            KwaiLinkClient.setIPCFallbackLinkEventListener(mLinkEventListener);
            KwaiLinkClient.setIPCFallbackPacketReceiveListener(mPacketReceiveListener);
            KwaiLinkClient.setIPCFallbackPushNotifierListener(mPushNotifiterListener);
        }
        return mKwaiLinkClient;
    }

    /**
     * 同步发送，指定超时时间
     */
    public PacketData sendSync(String command, byte[] data, int timeoutMills) {
        PacketData packetData = buildPacketData(command, data);
        return sendSync(packetData, timeoutMills);
    }

    /**
     * 同步发送，默认超时10秒
     */
    public PacketData sendSync(String command, byte[] data) {
        // Uses a fixed timeout of 10 * 1000 = 10,000 ms.
        PacketData packetData = buildPacketData(command, data);
        return sendSync(packetData, 10 * 1000);
    }

    /**
     * Blocks for up to timeoutMills while the link client waits for the response, then logs the
     * elapsed time and command.
     */
    private PacketData sendSync(PacketData data, int timeoutMills) {
        long startTime = System.currentTimeMillis();
        PacketData packetData = getKwaiLinkClient().sendSync(data, timeoutMills);
        long timeCost = System.currentTimeMillis() - startTime;
        Map<String, Object> params = LogProvider.getCommonParams();
        params.put("timeCost", timeCost);
        params.put("command", data.getCommand());

        // A null response or one without a command produces no event at all.
        buildLogReportEvent(packetData, params);
        return packetData;
    }

    /**
     * 异步发送，通过回调获取响应
     */
    public void sendAsync(String command, byte[] data, SendPacketListener l) {
        // Goes through the private wrapper, so it gets the 10,000 ms timeout, priority 0 and
        // needNetCommand false.
        PacketData packetData = buildPacketData(command, data);
        sendAsync(packetData, l);
    }

    /**
     * 异步发送，指定超时时间以及优先级
     */
    public void sendAsync(final PacketData data, int timeouts, int priority,
                          final SendPacketListener l, boolean needNetCommand) {
        // Start time is captured before sending, so timeCost covers the full round trip to the
        // callback.
        final long startTime = System.currentTimeMillis();
        getKwaiLinkClient().sendAsync(data, timeouts, priority, new SendPacketListener() {
                    @Override
                    public void onResponse(PacketData responsedata) {
                        // The caller's listener is called before the event is logged, and a null
                        // caller listener still gets the event logged.
                        if (l != null) {
                            l.onResponse(responsedata);
                        }
                        long timeCost = System.currentTimeMillis() - startTime;
                        Map<String, Object> extras = LogProvider.getCommonParams();
                        extras.put("timeCost", timeCost);
                        extras.put("command", data.getCommand());
                        buildLogReportEvent(responsedata, extras);
                    }

                    @Override
                    public void onFailed(int error, String message) {
                        if (l != null) {
                            l.onFailed(error, message);
                        }
                        long timeCost = System.currentTimeMillis() - startTime;
                        Map<String, Object> extras = LogProvider.getCommonParams();
                        extras.put("timeCost", timeCost);
                        extras.put("command", data.getCommand());
                        extras.put("errorCode", error);
                        // Failures are logged directly instead of through buildLogReportEvent,
                        // because there is no response packet to read an error code from.
                        com.kwai.middleware.azeroth.AzerothAnalyticsClient.getInstance().getEventLogger()
                                .logCustomStat("pigeon", data.getSubBiz()
                                        , LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
                                        GsonUtil.toJson(extras));
                    }
                }, needNetCommand
        );
    }

    /**
     * 异步发送，通过回调获取响应
     */
    private void sendAsync(final PacketData data, SendPacketListener l) {
        // Fixed defaults: 10,000 ms timeout, priority 0, needNetCommand false.
        sendAsync(data, 10 * 1000, 0, l, false);
    }

    /**
     * 单向发送，无回调
     */
    public void sendAsync(String command, byte[] data, boolean asynSend) {
        // Fire-and-forget with a 10,000 ms timeout; no listener and no event logging.
        PacketData packetData = buildPacketData(command, data);
        getKwaiLinkClient().sendAsync(packetData, 10 * 1000, asynSend);
    }

    /**
     * 异步发送，指定优先级
     */
    public void sendAsync(PacketData packetData, int priority, SendPacketListener listener) {
        // Goes straight to the link client with needNetCommand true, so no timing or event logging
        // happens here.
        getKwaiLinkClient().sendAsync(packetData, 10 * 1000, priority, listener, true);
    }


    /**
     * 单向发送，无回调
     */
    private void sendAsync(PacketData packetData, boolean asynSend) {
        getKwaiLinkClient().sendAsync(packetData, 10 * 1000, asynSend);
    }

    /**
     * Sets only command and payload; subBiz stays at the PacketData default.
     */
    private PacketData buildPacketData(String command, byte[] data) {
        PacketData packetData = new PacketData();
        packetData.setCommand(command);
        packetData.setData(data);
        return packetData;
    }

    /**
     * Adds the response's error code to extras and logs a failure event when it is non-zero,
     * otherwise a success event, both keyed by the response's subBiz.
     */
    private void buildLogReportEvent(PacketData packetData, Map<String, Object> extras) {
        if (packetData == null || TextUtils.isEmpty(packetData.getCommand())) {
            return;
        }

        if (packetData == null || packetData.getErrorCode() != 0) {
            extras.put("errorCode", packetData == null ? 1007 : packetData.getErrorCode());
            com.kwai.middleware.azeroth.AzerothAnalyticsClient.getInstance().getEventLogger()
                    .logCustomStat("pigeon", packetData != null ? packetData.getSubBiz() : ""
                            , LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(), GsonUtil.toJson(extras));
        } else {
            com.kwai.middleware.azeroth.AzerothAnalyticsClient.getInstance().getEventLogger()
                    .logCustomStat("pigeon", packetData.getSubBiz()
                            , LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_SUCCESS.getEventKey(), GsonUtil.toJson(extras));
        }
    }

    /**
     * set app foreground state, the link client is updated on the main thread
     */
    public void setAppForegroundStatus(boolean foreground) {
        // The field is written before posting, and the posted task reads it when it runs, so after
        // quick calls false then true every queued task applies the latest value.
        mAppForegroundStatus = foreground;
        MainThreadTaskRunner.submit2(new Runnable() {
            @Override
            public void run() {
                getKwaiLinkClient().setBackground(!mAppForegroundStatus);
            }
        });
    }

    /**
     * Sending counts as available only when the cached state is a connected one and the session
     * key flag is set.
     */
    public boolean isSendAvailableState() {
        return KwaiLinkClient.isKwaiLinkConnected(mKwaiLinkCurrentConnectState)
                && getClientUserInfo().getHasSessionKey();
    }

    public int getKwaiLinkCurrentConnectState() {
        return mKwaiLinkCurrentConnectState;
    }

    /**
     * Every caller goes through the default listener, so repeats are filtered before the app
     * listener's onSendAvailableStateChanged.
     */
    private void notifySendAvailableStateChangeListener() {
        mDefaultSendStateChangeListener.onSendAvailableStateChanged(isSendAvailableState());
    }

    public void logoff() {
        // Does nothing when init never ran or no user is logged in.
        if (mClientUserInfo == null || !mClientUserInfo.isLogin()) {
            return;
        }
        // Local user info is cleared before the link client is told to log off.
        getClientUserInfo().logoff();
        getKwaiLinkClient().logoff();
    }

    public void login(String userId, String token, String security, boolean isAutoInitLink, SendStateListener l) {
        getClientUserInfo().setLogined(true);
        getClientUserInfo().setUserId(userId);
        getClientUserInfo().setServiceToken(token);
        getClientUserInfo().setSSecurity(security);
        // Replaces any earlier app listener, and a null argument removes it.
        setSendAvailableStateChangeListener(l);
        Log.d(TAG, "login set info finish.");
        // User info is stored synchronously, while the link start happens on a background
        // executor, so login returns before the link client is initialised.
        AsyncTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                initLink();
                MyLog.w(TAG, " setUserId :" + getClientUserInfo().getUserId() + " appForeground :" + mAppForegroundStatus);
            }
        });
    }

    private void initLink() {
        // Missing user id, service token or security leaves the link uninitialised without any
        // error.
        if (TextUtils.isEmpty(getClientUserInfo().getUserId())
                || TextUtils.isEmpty(getClientUserInfo().getServiceToken())
                || TextUtils.isEmpty(getClientUserInfo().getSSecurity())) {
            return;
        }
        getKwaiLinkClient().init(getClientUserInfo().getUserId(),
                getClientUserInfo().getServiceToken(), getClientUserInfo().getSSecurity());
    }

    /**
     * Attaches the same three listener instances each time; called after the service connects and
     * after it dies.
     */
    private void setLinkListeners() {
        getKwaiLinkClient().setPacketReceiveListener(mPacketReceiveListener);
        getKwaiLinkClient().setLinkEventListener(mLinkEventListener);
        getKwaiLinkClient().setPushNotifierListener(mPushNotifiterListener);
    }

    public void setKwaiLinkEventListener(KwaiLinkEventListener listener) {
        mEventListener = listener;
    }

    public void setSendAvailableStateChangeListener(SendStateListener l) {
        mSendStateChangeListener = l;
    }

    /**
     * Sets the push packet listener on the default dispatcher, not per subBiz.
     */
    public void setPushPacketListener(PacketReceiveListener l) {
        KwaiSignalDispatcher.get(null).setPushPacketListener(l);
    }

    /**
     * 获取全局的application
     */
    public Context getApplication() {
        return mApplication;
    }

    public IMClientAppInfo getClientAppInfo() {
        // Before init this returns a fresh object each call, so values set on it are not kept.
        if (mClientAppInfo == null) {
            return new IMClientAppInfo();
        }
        return mClientAppInfo;
    }

    public ClientUserInfo getClientUserInfo() {
        // Before init this returns a fresh object each call, so values written through it, as
        // login does, are not kept.
        if (mClientUserInfo == null) {
            return new ClientUserInfo();
        }
        return mClientUserInfo;
    }

    /**
     * True only when both the app id and the user id match the current values.
     */
    public boolean isMe(int appId, String key) {
        return getClientAppInfo().getAppId() == appId && TextUtils.equals(getClientUserInfo().getUserId(), key);
    }

    /**
     * Starts as foreground and is read by login's log line and the task posted by
     * setAppForegroundStatus.
     */
    public boolean mAppForegroundStatus = true;
    /**
     * Maps each deprecated notice listener to the action names it accepts; writes lock on the map,
     * reads in getFilterNoticeListeners do not.
     */
    private final Map<NoticeAcceptListener, Set<String>> mNoticeListeners = new ConcurrentHashMap<>();

    public long getInstanceId() {
        return ConfigManager.getInstanceId();
    }

    /**
     * Int constants for environments, kept only in source; TEST is 11 and falls into the default
     * branch of buildDefaultServerInfo.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enviroment {
        int ONLINE = 0;
        int STAGING_1 = 1;
        int STAGING_2 = 2;
        int TEST = 11;
    }
}
