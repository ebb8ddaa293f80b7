/*
 * Central logging singleton. init stores the app info provider, starts a dedicated handler thread
 * and binds to LogService; it must run before any other call. Each log method posts a task that
 * wraps the event in a Body, together with a common package built from the provider at send time.
 * sendLog then hands the serialized bytes to the bound service, or sends them with a startService
 * intent when the service is unbound or the binder call fails. Activity lifecycle notices take the
 * same binder-or-intent route, keyed by the activity's hash code. A few page and element fields
 * are shared between logElementEvent and the public getters and setters.
 */
package com.dalrario.kwik.log;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.R;
import com.dalrario.kwik.log.device.Collector;
import com.dalrario.kwik.log.device.DeviceInfoCollector;
import com.dalrario.kwik.log.page.PageContext;
import com.dalrario.kwik.log.service.ILogService;
import com.dalrario.kwik.log.service.LogService;
import com.dalrario.util.TelephonyUtils;
import com.dalrario.util.task.BaseTask;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ClientStat2;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.DeviceInfo;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.IdcSpeedTestEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.kuaishou.client.log.event.model.proto.ClientLog;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClickEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPageMessage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.CustomEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventBody;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.LoginEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.NetworkEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PageEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.PlayEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShareEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ShowEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.TaskEvent;
import com.kuaishou.protocol.log.packet.model.ClientBase.CommonPackage;
import com.kuaishou.protocol.log.packet.model.ClientBase.SystemInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.DeviceModel;
import com.kuaishou.protocol.log.packet.model.ClientCommon.KeyValue;
import com.kuaishou.protocol.log.packet.model.ClientCommon.PageInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.SessionInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.TimeInfo;
import com.kuaishou.protocol.log.packet.model.ClientCommon.UserInfo;
import com.kuaishou.protocol.log.packet.model.LogPacket.Body;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class LogManager {
    /**
     * The JVM creates the instance once, when getInstance first loads this holder class.
     */
    private static final class InstanceHolder {
        static final LogManager INSTANCE = new LogManager();
    }

    /**
     * Set by init and read by sendLog and every build step, so those paths need init to have run
     * first.
     */
    public static AppInfoProvider sAppInfo;

    public static LogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on the KWIK-log-manager thread started in init. Posted tasks run in posting order, off
     * the caller's thread.
     */
    private Handler handler;
    private Context context;
    private DeviceInfoCollector dispatcher;

    /**
     * Created lazily by sendLog on the first send, and replaced only by refreshSessionId. Each
     * body carries the value current when it is sent.
     */
    private String sessionId;
    /**
     * Holds the SIM operator name read in buildSessionInfo. It starts empty, so the first build
     * queries it, and it is queried again on each build while it stays empty.
     */
    private String deviceId = "";
    /**
     * Binder proxy set and cleared by serviceConnection. While it is null, every path here falls
     * back to startService intents.
     */
    private ILogService logService;

    /**
     * When true, every body is written to logcat and sent even if the provider disables logging.
     * Failures in the intent fallback are then rethrown.
     */
    private boolean debugMode;

    private static final int TAG_VIEW_MODULE = R.id.tag_log_view_module;
    private static final int TAG_CONTENT_PACKAGE = R.id.tag_log_content_package;
    private static final int TAG_ELEMENT = R.id.tag_log_element;

    private LogManager() {
    }

    /**
     * Null or empty maps give an empty array, never null. Entries keep the map's iteration order,
     * so {a=1} becomes a single KeyValue a/1.
     */
    private static KeyValue[] toKeyValueArray(Map<String, String> params) {
        List<KeyValue> list = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                KeyValue keyValue = new KeyValue();
                keyValue.key = entry.getKey();
                keyValue.value = entry.getValue();
                list.add(keyValue);
            }
        }
        return list.toArray(new KeyValue[0]);
    }

    /**
     * Call once, before any logging. The handler, dispatcher and sAppInfo are all set here.
     */
    public void init(Context context, AppInfoProvider provider) {
        sAppInfo = provider;
        this.context = context;
        dispatcher = new DeviceInfoCollector(context, provider);

        HandlerThread ht = new HandlerThread("KWIK-log-manager");
        ht.start();
        handler = new Handler(ht.getLooper());

        // Binding is asynchronous: logService stays null until onServiceConnected, so logs sent
        // before that go through the intent fallback.
        context.bindService(new Intent(context, LogService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Bodies sent after this call carry the new id. Bodies already sent keep the old one.
     */
    public void refreshSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public ElementPackage getCurrentElement() {
        return currentElement;
    }

    /**
     * These setters return this so calls can chain. logElementEvent also overwrites the same
     * fields.
     */
    public LogManager setCurrentElement(ElementPackage currentElement) {
        this.currentElement = currentElement;
        return this;
    }

    public ClientPageMessage getCurrentPageInfo() {
        return currentPageInfo;
    }

    public LogManager setCurrentPageInfo(ClientPageMessage currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
        return this;
    }

    public ClientPageMessage getReferrerPageInfo() {
        return referrerPageInfo;
    }

    public LogManager setReferrerPageInfo(ClientPageMessage referrerPageInfo) {
        this.referrerPageInfo = referrerPageInfo;
        return this;
    }

    public ElementPackage getReferrerElement() {
        return referrerElement;
    }

    public LogManager setReferrerElement(ElementPackage referrerElement) {
        this.referrerElement = referrerElement;
        return this;
    }

    /**
     * Keeps logService in step with the binding: set on connect, nulled on disconnect. The same
     * connection is reused when sendLogFallback rebinds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logService = ILogService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logService = null;
        }
    };

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Uses the binder call when bound. When unbound, or when the call throws any exception, the
     * same notice goes out as a startService intent.
     */
    public void notifyBeforePageCreate() {
        try {
            if (logService != null) {
                logService.onBeforePageCreate();
            } else {
                sendBeforePageCreateIntent();
            }
        } catch (Exception e) {
            sendBeforePageCreateIntent();
        }
    }

    /**
     * The boolean extra tells this intent apart from the other startService calls in this class.
     * Failures are dropped silently.
     */
    private void sendBeforePageCreateIntent() {
        try {
            Intent i = new Intent(context, LogService.class);
            i.putExtra("beforePageCreate", true);
            context.startService(i);
        } catch (Exception ignore) {
        }
    }

    /**
     * The activity's hash code is the page key, so the create, start, stop and destroy notices for
     * one activity all carry the same string.
     */
    public void onPageCreated(Activity activity) {
        String hashCode = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.onPageCreate(hashCode);
            } else {
                sendKeyPage(hashCode);
            }
        } catch (Exception e) {
            sendKeyPage(hashCode);
        }
    }

    /**
     * Sent as the keyPage extra. Failures are ignored.
     */
    private void sendKeyPage(String hashCode) {
        try {
            Intent i = new Intent(context, LogService.class);
            i.putExtra("keyPage", hashCode);
            context.startService(i);
        } catch (Exception ignore) {
        }
    }

    /**
     * Sent as the destroyCreate extra. Failures are ignored.
     */
    private void sendDestroyCreate(String hashCode) {
        try {
            Intent i = new Intent(context, LogService.class);
            i.putExtra("destroyCreate", hashCode);
            context.startService(i);
        } catch (Exception ignore) {
        }
    }

    public void onPageDestroyed(Activity activity) {
        String hashCode = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.onPageDestroy(hashCode);
            } else {
                sendDestroyCreate(hashCode);
            }
        } catch (Exception e) {
            sendDestroyCreate(hashCode);
        }
    }

    /**
     * Reads the field once, so the null check and the call use the same proxy even if a disconnect
     * clears the field in between. It returns false when unbound, and a RemoteException from the
     * service reaches the caller.
     */
    public boolean isLogServiceReady() throws RemoteException {
        ILogService service = logService;
        return service != null && service.isReady();
    }

    /**
     * Here only a RemoteException triggers the intent fallback; any other exception from the
     * binder call reaches the caller. The same holds for onPageStopped.
     */
    public void onPageStarted(Activity activity) {
        String hashCode = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.onPageStart(hashCode);
            } else {
                sendStartPage(hashCode);
            }
        } catch (RemoteException e) {
            sendStartPage(hashCode);
        }
    }

    /**
     * Sent as the startPage extra. A failure is printed, not silently dropped.
     */
    private void sendStartPage(String hashCode) {
        try {
            Intent i = new Intent(context, LogService.class);
            i.putExtra("startPage", hashCode);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageStopped(Activity activity) {
        String hashCode = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.onPageStop(hashCode);
            } else {
                sendStopPage(hashCode);
            }
        } catch (RemoteException e) {
            sendStopPage(hashCode);
        }
    }

    private void sendStopPage(String hashCode) {
        try {
            Intent i = new Intent(context, LogService.class);
            i.putExtra("stopPage", hashCode);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the service is unbound or the remote call fails. Otherwise it returns the
     * service's own count.
     */
    public int getPendingLogCount() {
        ILogService service = logService;
        if (service != null) {
            try {
                return service.getPendingLogCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Needs init, which creates the dispatcher. Each DeviceInfo the collector delivers is posted
     * to the handler thread and sent as a non-SDK stat package with a common package.
     */
    public void subscribeAppLog() {
        dispatcher.start(new Collector.Callback<DeviceInfo>() {
            @Override
            public void accept(final DeviceInfo value) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StatPackage event = new StatPackage();
                        event.action = value;

                        Body body = new Body();
                        body.statPackage = event;
                        body.commonPackage = buildCommonLog();
                        sendLog(body, false);
                    }
                });
            }
        });
    }

    /**
     * Runs on the handler thread for every event path here. isSdk is passed unchanged to the
     * service's addLog.
     */
    private void sendLog(Body body, boolean isSdk) {
        if (debugMode) {
            logDebug(body);
        }
        // Debug mode sends even when the provider reports logging disabled.
        if (sAppInfo.isLogEnabled() || debugMode) {
            if (sessionId == null) {
                refreshSessionId();
            }
            body.sessionId = sessionId;
            // A local copy, so a disconnect between the check and the call cannot null the proxy
            // being used.
            ILogService service = logService;
            if (service != null) {
                try {
                    // Serialization sits inside the try, so any Throwable, whether from
                    // serializing or from the binder, sends the body down the intent fallback,
                    // which serializes it again.
                    service.addLog(isSdk, MessageNano.toByteArray(body));
                } catch (Throwable e) {
                    sendLogFallback(body);
                }
            } else {
                sendLogFallback(body);
            }
        }
    }

    /**
     * The tag suffix comes from the first non-null event field in the order shown. For example, a
     * body whose only event is a showEvent logs under LogManager.ShowEvent. A body with both event
     * and stat packages logs two lines.
     */
    private void logDebug(Body body) {
        String tag = "LogManager";
        if (body.eventPackage != null) {
            if (body.eventPackage.pageEvent != null) {
                tag += ".ClickEvent";
            } else if (body.eventPackage.showEvent != null) {
                tag += ".ShowEvent";
            } else if (body.eventPackage.taskEvent != null) {
                tag += ".TaskEvent";
            } else if (body.eventPackage.loginEvent != null) {
                tag += ".LoginEvent";
            } else if (body.eventPackage.shareEvent != null) {
                tag += ".ShareEvent";
            }
            Log.i(tag, "add log: " + body.eventPackage.toString());
        }
        if (body.statPackage != null) {
            Log.i(tag + ".StatEvent", "add log: " + body.statPackage.toString());
        }
    }

    /**
     * Rebinds first, so that later sends can go back to the binder once the connection returns,
     * and then starts the service with the serialized body as the log extra.
     */
    private void sendLogFallback(Body body) {
        try {
            Intent i = new Intent(context, LogService.class);
            context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);

            i = new Intent(context, LogService.class);
            i.putExtra("log", MessageNano.toByteArray(body));
            context.startService(i);
        } catch (Exception e) {
            // The exception is posted as a caught exception. In debug mode it is also rethrown to
            // the running handler task.
            Bugly.postCaughtException(e);
            if (debugMode) {
                Log.d("logCrash", body.toString());
                throw e;
            }
        }
    }

    private UserInfo buildAppInfo() {
        UserInfo info = new UserInfo();
        // A null user id from the provider is stored as 0.
        info.userId = sAppInfo.getUserId() == null ? 0 : sAppInfo.getUserId();
        info.userName = sAppInfo.getUserName();
        return info;
    }

    private DeviceModel buildDeviceInfo() {
        DeviceModel info = new DeviceModel();
        // osVersion is the API level as text, for example "33". The model is manufacturer and
        // model joined as "M1(X2)".
        info.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        info.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        return info;
    }

    private SystemInfo buildSystemInfo() {
        SystemInfo info = new SystemInfo();
        info.appVersion = sAppInfo.getVersionName();
        info.channel = sAppInfo.getChannel();
        info.appName = sAppInfo.getAppName();
        info.language = Locale.getDefault().getLanguage();
        info.packageName = sAppInfo.getPackageName();
        info.appKey = sAppInfo.getAppKey();
        // Only the app id is null-guarded. The other provider values are stored as returned.
        info.appId = sAppInfo.getAppId() == null ? "" : sAppInfo.getAppId();
        return info;
    }

    private PageInfo buildPageInfo() {
        PageInfo info = new PageInfo();
        // With no page context, every PageInfo field keeps its default. Otherwise each null string
        // is stored as "".
        PageContext pageContext = sAppInfo.getPageContext();
        if (pageContext != null) {
            info.source = pageContext.source == null ? "" : pageContext.source;
            info.page = pageContext.page == null ? "" : pageContext.page;
            info.type = pageContext.type;
            info.status = pageContext.status;
            info.params = pageContext.params == null ? "" : pageContext.params;
            info.extra = pageContext.extra == null ? "" : pageContext.extra;
            info.identity = pageContext.identity != null ? pageContext.identity : "";
        }
        return info;
    }

    /**
     * Computed once and reused. It is retried on each build while empty, including after a failed
     * lookup.
     */
    private String cachedTimeZone;

    private TimeInfo buildTimeInfo() {
        TimeInfo info = new TimeInfo();
        Long days = sAppInfo.getServerTime();
        // With no server time, type and value keep their defaults. With one, type becomes 1 and
        // value holds the returned number.
        if (days != null) {
            info.type = 1;
            info.value = days;
        }
        if (TextUtils.isEmpty(cachedTimeZone)) {
            try {
                TimeZone tz = TimeZone.getDefault();
                // The short standard-time name followed by the zone id; a default zone of GMT
                // gives "GMT GMT".
                cachedTimeZone = tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getID();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        info.timeZone = cachedTimeZone;
        return info;
    }

    private SessionInfo buildSessionInfo() {
        SessionInfo info = new SessionInfo();
        info.extra = "";
        info.deviceId = sAppInfo.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = TelephonyUtils.getSimOperatorName();
        }
        info.operatorName = deviceId;
        return info;
    }

    /**
     * Built fresh inside each posted task, so a body reflects the provider's user, page,
     * experiment and time state when it is sent, not when the log call was made.
     */
    private CommonPackage buildCommonLog() {
        CommonPackage log = new CommonPackage();
        log.userInfo = buildAppInfo();
        log.systemInfo = buildSystemInfo();
        log.deviceInfo = buildDeviceInfo();
        log.sessionInfo = buildSessionInfo();
        log.pageInfo = buildPageInfo();
        log.customParams = toKeyValueArray(sAppInfo.getExperimentConfig());
        log.timeInfo = buildTimeInfo();
        return log;
    }

    /**
     * State read and written by logElementEvent on the calling thread, not the handler thread, and
     * also exposed through the getters and setters above.
     */
    private ElementPackage currentElement;
    private ClientPageMessage currentPageInfo;
    private ClientPageMessage referrerPageInfo;
    private ElementPackage referrerElement;

    /**
     * Tracks page transitions and sends a ShowEvent. type 1 records a new referrer and clears the
     * current element. type 2 restores the current element from the saved referrer element. type 3
     * only records a referrer. For example, a type 1 call with element E followed by a type 2 call
     * leaves currentElement equal to E.
     */
    public void logElementEvent(
        final long timeMs,
        final int index,
        final int type,
        final ClientPageMessage pageMessage,
        final ClientPageMessage referrerPageMessage,
        final ElementPackage element,
        final ClientStat2 sdk
    ) {
        // Assigned before the check below, so even a skipped event replaces currentPageInfo.
        currentPageInfo = pageMessage;
        // a page is only logged when it has both ids or a name
        if ((currentPageInfo.page == 0 || currentPageInfo.category == 0)
            && TextUtils.isEmpty(currentPageInfo.pageName)) {
            return;
        }
        if (type == 1 || type == 3) {
            referrerPageInfo = referrerPageMessage;
            referrerElement = element;
        }
        if (type == 1) {
            currentElement = null;
        }
        if (type == 2) {
            currentElement = referrerElement;
        }

        // The page and referrer references are taken now. Later calls that reassign the shared
        // fields do not change what this event carries.
        final ShowEvent showEvent = new ShowEvent();
        showEvent.page = currentPageInfo;
        showEvent.referrerPage = referrerPageInfo;
        showEvent.referrerElement = referrerElement;
        // source is 2 when bizName is non-empty, else 1.
        showEvent.source = pageMessage == null || !TextUtils.isEmpty(pageMessage.bizName)
            ? 2 : 1;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Action, SDK info, index and times are filled in on the handler thread just
                // before sending.
                showEvent.action = type;
                showEvent.sdkInfo = sdk;
                showEvent.index = index;
                // type 1 gives an enter time, type 2 a leave time, and any other type, such as 3,
                // neither.
                if (type == 1) {
                    showEvent.enterTime = timeMs;
                } else if (type == 2) {
                    showEvent.leaveTime = timeMs;
                }
                EventBody eventBody = new EventBody();
                eventBody.showEvent = showEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    /**
     * Stat packages sent this way are never marked as SDK logs.
     */
    public void logEvent(StatPackage statEvent) {
        sendEvent(statEvent, false);
    }

    /**
     * Wraps the speed-test event in an otherwise empty stat package.
     */
    public void logEvent(IdcSpeedTestEvent idcSpeedTestEvent) {
        StatPackage statPackage = new StatPackage();
        statPackage.idcSpeedTestEvent = idcSpeedTestEvent;
        logEvent(statPackage);
    }

    /**
     * The timestamp and common package are taken on the handler thread when the task runs.
     */
    public void sendEvent(final StatPackage statEvent, final boolean isSdk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Body body = new Body();
                body.statPackage = statEvent;
                body.commonPackage = buildCommonLog();
                body.clientTimestamp = System.currentTimeMillis();
                sendLog(body, isSdk);
            }
        });
    }

    /**
     * Builds the same body as wrapEvent, field by field.
     */
    public void logClickEvent(final ClickEvent clickEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Body body = new Body();
                EventBody eventBody = new EventBody();
                eventBody.clickEvent = clickEvent;
                body.eventPackage = eventBody;
                body.commonPackage = buildCommonLog();
                body.clientTimestamp = System.currentTimeMillis();
                sendLog(body, false);
            }
        });
    }

    /**
     * A client message goes out as a click: its page, its stat package, and what its event names
     * (type and subtype, the code as the action, the name, the action URL as the remark and the
     * ratio as the value).
     */
    public void addLog(ClientMessage message) {
        ClickEvent clickEvent = new ClickEvent();
        clickEvent.page = message.pageMessage;
        clickEvent.sdkInfo = message.stat;
        ClientLog.ClientEvent event = message.event;
        // Without an event, only the page and stat package are set; type, action, name and the
        // rest keep their defaults.
        if (event != null) {
            clickEvent.type = event.type;
            clickEvent.subtype = event.subType;
            clickEvent.action = event.code;
            clickEvent.name = event.name;
            clickEvent.remark = event.actionUrl;
            clickEvent.value = event.ratio;
        }
        logClickEvent(clickEvent);
    }

    /**
     * A page event is a client message of its page and event.
     */
    public void addPageLog(ClientLog.ClientPageEvent pageEvent) {
        // No stat package is copied, so the resulting click's sdkInfo stays unset.
        ClientMessage message = new ClientMessage();
        message.pageMessage = pageEvent.pageMessage;
        message.event = pageEvent.event;
        addLog(message);
    }

    public void logShareEvent(final ShareEvent shareEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Body body = new Body();
                EventBody eventBody = new EventBody();
                eventBody.shareEvent = shareEvent;
                body.eventPackage = eventBody;
                body.commonPackage = buildCommonLog();
                body.clientTimestamp = System.currentTimeMillis();
                sendLog(body, false);
            }
        });
    }

    public void logTaskEvent(final TaskEvent taskEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBody eventBody = new EventBody();
                eventBody.taskEvent = taskEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    /**
     * Posted as a BaseTask, and the body is built in its runTask.
     */
    public void logPlayEvent(final PlayEvent playEvent) {
        handler.post(new BaseTask() {
            @Override
            protected void runTask() {
                EventBody eventBody = new EventBody();
                eventBody.playEvent = playEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    public void logPageEvent(final PageEvent pageEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBody eventBody = new EventBody();
                eventBody.pageEvent = pageEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    public void logLoginEvent(final LoginEvent loginEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBody eventBody = new EventBody();
                eventBody.loginEvent = loginEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    /**
     * LegacyLog.logErrorWithArgs also sends its error reports through this method.
     */
    public void logNetworkEvent(final NetworkEvent networkEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBody eventBody = new EventBody();
                eventBody.networkEvent = networkEvent;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }

    public void logShowEvent(final ShowEvent showEvent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Body body = new Body();
                EventBody eventBody = new EventBody();
                eventBody.showEvent = showEvent;
                body.eventPackage = eventBody;
                body.commonPackage = buildCommonLog();
                body.clientTimestamp = System.currentTimeMillis();
                sendLog(body, false);
            }
        });
    }

    public DeviceInfoCollector getLogDispatcher() {
        return dispatcher;
    }

    /**
     * The timestamp is taken when the task runs on the handler thread, which can be later than the
     * caller's log call.
     */
    private Body wrapEvent(EventBody eventBody) {
        Body body = new Body();
        body.clientTimestamp = System.currentTimeMillis();
        body.commonPackage = buildCommonLog();
        body.eventPackage = eventBody;
        return body;
    }

    /**
     * A fresh random UUID on every call. It does not touch sessionId.
     */
    public String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The key and value go into a CustomEvent exactly as given.
     */
    public void logCustomKeyValue(final String key, final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBody eventBody = new EventBody();
                eventBody.customEvent = new CustomEvent();
                eventBody.customEvent.key = key;
                eventBody.customEvent.value = value;
                Body body = wrapEvent(eventBody);
                sendLog(body, false);
            }
        });
    }
}
