/*
 * Process-wide static state for the link library: context, app and common info, config, app id,
 * client IP, startup timing and a sequence-number generator. init must run first. It fills these
 * fields, pushes the country code and default server info into KwaiLinkIpInfoManager, marks the
 * library initialised, and hands the RuntimeManager config to an urgent background task. Getters
 * that delegate to linkGlobalConfig assume init has run, while getClientAppInfo and
 * getZtCommonInfo throw a RuntimeException when their value is still null. Sequence numbers come
 * from an AtomicInteger whose base depends on the clock and, after updateBaseUniqueSeqNo, on the
 * user id.
 */
package com.kwai.chat.kwailink.base;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.kwai.chat.components.clogic.async.AsyncSerializedTaskHandlerThread;
import com.kwai.chat.components.clogic.async.AsyncTaskManager;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.debug.LogDelegate;
import com.kwai.chat.kwailink.service.KwaiLinkServiceBinder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于保存KwaiLink的一些全局变量
 */
public class KwaiLinkGlobal {
    //region of fields
    private static final String TAG = "KLGlobal";

    //版本信息
    private static final int KWAI_LINK_VERSION = 20307;
    private static final byte PROTOCOL_VERSION = 1;
    //初始化时间，用以计算启动时间
    private static long startupTime = SystemClock.elapsedRealtime();
    /**
     * The last user id used to seed the sequence base. It starts at 0, so updateBaseUniqueSeqNo(0)
     * leaves the startup counter untouched.
     */
    private static long baseSeqUserId = 0L;
    private static boolean isInit = false;
    private static Context context;
    private static int appId = 0;
    private static ClientAppInfo clientAppInfo;
    private static String clientIp;
    //序列号基数，每次取用后自增
    private static AtomicInteger baseUniqueSeqNO = new AtomicInteger((int) (System.currentTimeMillis() % 10000) * 1000 + 10000000);
    //全局的串行线程
    private static AsyncSerializedTaskHandlerThread serializedThread = null;

    //默认参数
    private static LinkGlobalConfig linkGlobalConfig;
    private static ZtCommonInfo ztCommonInfo;
    //endregion

    //region of static Method

    public static AsyncSerializedTaskHandlerThread getGlobalSerializedThread() {
        // Created lazily on first use; the second null check inside the lock stops two racing
        // callers from each creating a thread.
        if (serializedThread == null) {
            synchronized (baseUniqueSeqNO) {
                if (serializedThread == null) {
                    serializedThread = new AsyncSerializedTaskHandlerThread("link_global_serialized_thread", false);
                }
            }
        }
        return serializedThread;
    }

    public static final long startupTimespan() {
        // Milliseconds since class load or the last resetStartupTime. elapsedRealtime keeps
        // counting through deep sleep and ignores wall-clock changes.
        return SystemClock.elapsedRealtime() - startupTime;
    }

    public static final void resetStartupTime() {
        startupTime = SystemClock.elapsedRealtime();
    }

    public static final void init(LinkGlobalConfig linkGlobalConfig, ClientAppInfo clientAppInfo, ZtCommonInfo ztCommonInfo,KwaiLinkDefaultServerInfo defaultServerInfo, LinkLogConfig logConfig, RuntimeConfig runtimeConfig) {
        // Applied first so that anything init and its callees log already follows the caller's log
        // settings.
        setLinkLogConfig(logConfig);

        KwaiLinkGlobal.linkGlobalConfig = linkGlobalConfig;

        // The context comes from the config, which stored the application context rather than the
        // one the caller built it with.
        setContext(linkGlobalConfig.getContext());
        setClientAppInfo(clientAppInfo);
        // Copied out of clientAppInfo here; later setAppId calls change only this field, not
        // clientAppInfo.
        appId = clientAppInfo.getAppId();
        setZtCommonInfo(ztCommonInfo);
        KwaiLinkIpInfoManager.getInstance().setCountryCode(linkGlobalConfig.getCountryCode());
        KwaiLinkIpInfoManager.getInstance().setKwaiLinkDefaultServerInfo(defaultServerInfo);

        // Set before the background task below runs, so isInit can report true while
        // RuntimeManager still holds its default config.
        isInit = true;

        //使用URGENT线程
        AsyncTaskManager.submitUrgentTask(new Runnable() {
            @Override
            public void run() {
                // Any exception from setting the config or from the logging is swallowed here, so
                // it never reaches the urgent task thread.
                try {
                    //初始化RuntimeManager
                    RuntimeManager.setRuntimeConfig(runtimeConfig);

                    LogDelegate.w(TAG, "ClientAppInfo: " + KwaiLinkGlobal.getClientAppInfo().toString() + ", linkVer=" + KwaiLinkGlobal.getKwaiLinkVersion() + ", bindServiceFlag=" + KwaiLinkGlobal.getBindServiceFlag());
                    LogDelegate.w(TAG, "processName=" + KwaiLinkGlobal.linkGlobalConfig.getProcessName());
                    LogDelegate.w(TAG, "MODEL=" + Build.MODEL + ", MANUFACTURER=" + Build.MANUFACTURER);
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean isMainProcess() {
        try {
            // True when the configured process name equals the package name, ignoring case. Any
            // exception, such as calling before init while the config is still null, yields false.
            return getContext().getPackageName().equalsIgnoreCase(linkGlobalConfig.getProcessName());
        } catch (Exception e) {
            return false;
        }
    }

    public static void setClientIp(String clientIp) {
        KwaiLinkGlobal.clientIp = clientIp;
    }

    public static String getClientIp() {
        return clientIp;
    }

    public static boolean isInit() {
        return isInit;
    }

    public static LinkGlobalConfig getLinkGlobalConfig() {
        return linkGlobalConfig;
    }

    public static final void setContext(Context context) {
        KwaiLinkGlobal.context = context;
    }

    public static final Context getContext() {
        return context;
    }

    /**
     * Until updateBaseUniqueSeqNo changes it, the counter starts at class load at (ms % 10,000) *
     * 1,000 + 10,000,000; for a clock ending in 1234 that is 11,234,000.
     */
    public static int getSequence() {
        // Returns the current value and then adds one atomically, so concurrent callers never get
        // the same number from one counter.
        return baseUniqueSeqNO.getAndIncrement();
    }

    /**
     * 获取应用相关信息
     */
    public static final ClientAppInfo getClientAppInfo() {
        if (clientAppInfo == null) {
            throw new RuntimeException("KwaiLinkGlobal's clientAppInfo is NULL, have your call 'KwaiLinkGlobal.init(this)' in your own Application ? ");
        }
        return clientAppInfo;
    }

    public static void setLinkLogConfig(LinkLogConfig config) {
        KwaiLinkLog.setLinkLogConfig(config);
    }

    public static final void setClientAppInfo(ClientAppInfo clientAppInfo) {
        KwaiLinkGlobal.clientAppInfo = clientAppInfo;
    }

    /**
     * 此版本号代表kwailink本身的版本，并非客户端的版本号
     */
    public static int getKwaiLinkVersion() {
        return KWAI_LINK_VERSION;
    }

    public static byte getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    public static int getBindServiceFlag() {
        return linkGlobalConfig.getBindServiceFlag();
    }

    public static final void updateBaseUniqueSeqNo(long userId) {
        if (baseSeqUserId != userId) {
            baseSeqUserId = userId;
            // Base = (userId % 213) * 10,000,000 + (ms % 10,000) * 1,000. For userId 1000 and a
            // clock ending in 1234: 148 * 10,000,000 + 1,234,000 = 1,481,234,000. The largest
            // positive case, 212 and 9999, gives 2,129,999,000, still below Integer.MAX_VALUE. A
            // negative userId gives a negative remainder. Replacing the object restarts numbering
            // from the new base.
            baseUniqueSeqNO = new AtomicInteger((int) (baseSeqUserId % 213) * 10000000 + (int) (System.currentTimeMillis() % 10000) * 1000);
        }
    }
    //endregion

    /**
     * 返回心跳发送间隔，单位ms
     */
    public static int getHeartBeatInterval() {
        return linkGlobalConfig.getHeartBeatInterval();
    }
    public static boolean isEnableCrashTracing() {
        return linkGlobalConfig.isEnableCrashTracing();
    }
    public static ZtCommonInfo getZtCommonInfo() {
        if (ztCommonInfo == null) {
            throw new RuntimeException("KwaiLinkGlobal's ztCommonInfo is NULL, call 'KwaiLinkGlobal.init()' in Application ");
        }
        return ztCommonInfo;
    }

    public static void setZtCommonInfo(ZtCommonInfo info) {
        KwaiLinkGlobal.ztCommonInfo = info;
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppId(int appId) {
        // Only a real change logs and notifies the service binder, so passing the current id again
        // triggers no callback.
        if (KwaiLinkGlobal.appId != appId) {
            MyLog.d(TAG, "appId changed: old=" + KwaiLinkGlobal.appId + ", new=" + appId);
            KwaiLinkGlobal.appId = appId;
            KwaiLinkServiceBinder.getInstance().callbackAppIdUpdated(appId);
        }
    }

    public static String getMonitorUrl() {
        return linkGlobalConfig.getMonitorUrl();
    }

}
