package com.kwai.kanas;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.event.ElementEventBuilder;
import com.kwai.kanas.event.KanasEvent;
import com.kwai.kanas.event.ShowEvent;
import com.kwai.kanas.heartbeat.HeartbeatConfig;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.IKanas;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.page.AutoPageView;
import com.kwai.kanas.page.ElementInfo;
import com.kwai.kanas.page.UrlInfo;
import com.kwai.kanas.services.IKanasService;
import com.kwai.kanas.services.KanasService;
import com.kwai.kanas.task.SnapshotTask;
import com.kwai.kanas.task.model.UsageEvent;
import com.kwai.kanas.utils.AppListUtils;
import com.kwai.kanas.utils.DeviceStatCollector;
import com.kwai.kanas.utils.PermissionUtils;
import com.kwai.kanas.utils.Preconditions;
import com.kwai.kanas.utils.StringUtils;
import com.kwai.kanas.utils.WifiStatUtils;
import com.kwai.kanas.utils.WifiUtils;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.logger.KwaiMiddlewareAzerothExperimentLogger;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class Kanas implements IKanas {

  Handler logHandler;
  LifecycleCallbacks lifecycleCallbacks;
  KanasEventHelper eventHelper;
  private volatile IKanasService kanasService;
  private PageEventReporter eventReporter;
  private final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
  private Queue<Pair<ClientLog.ReportEvent, Integer>> pendingEvents =
      new LinkedBlockingQueue<>();
  long lastUsageTime;
  long startTime;
  private volatile long launchTimestamp;
  private int eventSequence = 0;
  long nextUploadTime;
  private KanasConfig config;
  private Context context;

  private Kanas() {
  }

  public static Kanas get() {
    return InstanceHolder.INSTANCE;
  }

  public static Kanas getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * When the SDK started, until the launch it started with has been reported; then 0, so later
   * launches count as warm.
   */
  final long getLaunchTimestamp() {
    return launchTimestamp;
  }

  /**
   * Initialize the Kanas SDK.
   */
  @Override
  public final void startWithConfig(Application application, KanasConfig config) {
    context = application;
    HandlerThread handlerThread = new HandlerThread("kanas-log");
    handlerThread.start();
    // All event building and dispatching runs on this single thread. That is why eventSequence,
    // pendingEvents draining and the heartbeat scheduling need no lock of their own.
    logHandler = new Handler(handlerThread.getLooper()) {
      @Override
      public final void handleMessage(Message message) {
        // periodic heartbeat: report it, then schedule the next one
        if (3 == message.what) {
          if (canReportEvents()) {
            ClientLog.ReportEvent event = eventHelper.buildCommonReportEvent();
            event.statPackage = new ClientStat.StatPackage();
            ClientStat.HeartBeatEvent heartbeat = new ClientStat.HeartBeatEvent();
            // The sequence goes up by one per heartbeat and is reset to 0 when the heartbeat is
            // scheduled with resetSequence set to true.
            heartbeat.seq = ++eventSequence;
            heartbeat.uploadFrequency = message.arg1;
            event.statPackage.heartBeatEvent = heartbeat;

            dispatchLogEvent(event, 3);
          }

          // The next heartbeat is rescheduled even when this one was not reported, but
          // sendDelayedUsageMessage itself declines while canReportEvents() is false. So going to
          // the background or losing permission stops the chain.
          sendDelayedUsageMessage(HeartbeatConfig.getInterval());
        }
      }
    };
    this.config = config;
    // Note that config and context are assigned before this check, and the handler thread has
    // already been started.
    Preconditions.checkNotNull(application, config);
    eventReporter =
        (page, type, action, status, pageActionStatus, duration, bgJump, isTransition)
            -> reportPageEvent(page, type, action, status, pageActionStatus, duration,
            bgJump, isTransition);
    lifecycleCallbacks = new LifecycleCallbacks(eventReporter);
    eventHelper = new KanasEventHelper(context, config, lifecycleCallbacks);

    ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallbacks);

    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    SnapshotTask.Callback snapshotTaskCallback = this::handleAppUsageSave;
    // The snapshot task and heartbeat setup run ahead of anything else queued on the log thread.
    logHandler.postAtFrontOfQueue(() -> runStartupTask(snapshotTaskCallback));

    ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        stateLock.writeLock().lock();
        try {
          kanasService = IKanasService.Stub.asInterface(service);
        } finally {
          stateLock.writeLock().unlock();
        }
        // flush pending events
        logHandler.postAtFrontOfQueue(() -> {
          stateLock.readLock().lock();
          try {
            if (kanasService != null) {
              kanasService.sendPendingEvents();
            }
          } catch (RemoteException e) {
            e.printStackTrace();
          } finally {
            stateLock.readLock().unlock();
          }
        });

        logHandler.post(this::drainPending);
      }

      private void drainPending() {
        drainPendingEvents();
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        stateLock.writeLock().lock();
        try {
          kanasService = null;
        } finally {
          stateLock.writeLock().unlock();
        }
      }
    };
    Intent service = new Intent(application, KanasService.class);
    application.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

    // Installed-app and device stats are collected 5 seconds after startup on the log thread.
    logHandler.postDelayed(this::scheduleInstalledApps, 5000);
    logHandler.postDelayed(this::registerDeviceStat, 5000);

    if (config.autoAddAppUsageEvent() && PermissionUtils.hasRequiredPermissions(context)) {
      // The saved snapshot is read off the log thread. A null result means there was nothing to
      // report, and errors are dropped by the empty error consumer.
      Observable.fromCallable(() -> loadAppUsageSnapshot())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe(this::scheduleSnapshotReport, Functions.emptyConsumer());
    }

    startTime = SystemClock.elapsedRealtime();
    launchTimestamp = System.currentTimeMillis();

    KwaiMiddlewareAzerothExperimentLogger azeroth = KwaiMiddlewareAzerothExperimentLogger.get();
    azeroth.callback = new AzerothCallback();
    AzerothAnalyticsClient.getInstance().setEventLogger(new KanasEventLogger());
  }

  private void runStartupTask(SnapshotTask.Callback snapshotTaskCallback) {
    new SnapshotTask(context, config, snapshotTaskCallback)
        .execute();

    HeartbeatConfig.load(context);
    scheduleUsageIfIdle(HeartbeatConfig.getInterval(), true);
  }

  /**
   * Callbacks from SnapshotTask are moved onto the log thread before they touch config or the
   * heartbeat state.
   */
  private void handleAppUsageSave(UsageEvent event) {
    logHandler.post(() -> handleAppUsageSave2(event));
  }

  private void handleAppUsageSave2(UsageEvent event) {
    // A positive saveInterval replaces config with a rebuilt copy. Zero or a negative value keeps
    // the current interval.
    if (event.saveInterval > 0) {
      config = config.toBuilder().appUsageSaveInterval(event.saveInterval)
          .build();
      lifecycleCallbacks.updateSaveInterval();
    }

    // A null type keeps the current heartbeat interval.
    int type = event.type == null ? HeartbeatConfig.getInterval() : event.type;
    HeartbeatConfig.save(context, event.enabled, type);
    if (!event.enabled) {
      // Disabling the heartbeat cancels any heartbeat message already scheduled.
      logHandler.removeMessages(3);
    } else {
      scheduleUsageIfIdle(HeartbeatConfig.getInterval(), true);
    }
  }

  /**
   * The snapshot is read at most once. The finally block removes both keys whether decoding
   * succeeds or fails, so a corrupt snapshot is not retried. A non-positive duration or an empty
   * string returns null.
   */
  private ClientLog.ReportEvent loadAppUsageSnapshot() {
    SharedPreferences sp = context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    long snapshotDuration = sp.getLong("app_usage_snapshot_duration", 0);
    String event = sp.getString("app_usage_snapshot", "");
    if (snapshotDuration <= 0 || StringUtils.isEmpty(event)) {
      return null;
    }

    try {
      return MessageNano.mergeFrom(new ClientLog.ReportEvent(), Base64.decode(event, Base64.NO_WRAP));
    } catch (InvalidProtocolBufferNanoException e) {
      getConfig().logger().logErrors(e);
    } finally {
      sp.edit()
          .remove("app_usage_snapshot_duration")
          .remove("app_usage_snapshot")
          .apply();
    }
    return null;
  }

  private void scheduleSnapshotReport(ClientLog.ReportEvent reportEvent) {
    if (reportEvent != null) {
      // The snapshot goes straight to uploadLogEvent with type 1 after 5 seconds, so
      // dispatchLogEvent's session id stamping is skipped.
      logHandler.postDelayed(() -> reportSnapshot(reportEvent), 5000);
    }
  }

  private void reportSnapshot(ClientLog.ReportEvent reportEvent) {
    uploadLogEvent(reportEvent, 1);
  }

  /**
   * Disable the automatic page view of the current page.
   * <p>
   * Notice that this method must be called before the resumption of the Activity, otherwise it will
   * not work.
   */
  @Override
  public final void disableAutoPageView() {
    // In debug mode, calling this when the current page is not an AutoPageView throws. Otherwise
    // the auto page view is disabled anyway.
    if (!(lifecycleCallbacks.getCurrentRecord() instanceof AutoPageView)
        && config.debugMode()) {
      throw new IllegalStateException(
          "This method should be called before Activity's onResume(), " +
              "otherwise nothing happens!");
    }
    AutoPageView autoPageView = lifecycleCallbacks.getAutoPageView();
    autoPageView.enabled = false;
    autoPageView.disabledTime = System.currentTimeMillis();
  }

  /**
   * Set the current page by a page name.
   *
   * @param name the identifier of the current using page
   */
  public final void setCurrentPage(String name) {
    setCurrentPage(name, null);
  }

  public final void setCurrentPage(String name, Bundle params) {
    if (StringUtils.isEmpty(name)) {
      lifecycleCallbacks.setPage((Page) null);
    } else {
      lifecycleCallbacks.setPage(Page.builder().name(name).params(params).build());
    }
  }

  /**
   * fully customize current page using {@link Page}.
   */
  @Override
  public final void setCurrentPage(Page pageInfo) {
    lifecycleCallbacks.setPage(pageInfo);
  }

  /**
   * Add an event to track when a button or other view element is shown.
   */
  public final void addElementShowEvent(String action) {
    addElementShowEvent(action, null);
  }

  /**
   * Add an event to track when a button or other view element is shown.
   */
  public final void addElementShowEvent(String action, Bundle params) {
    Preconditions.checkNotNull(action);
    addElementShowEvent(Element.builder()
        .action(action)
        .params(params)
        .build());
  }

  /**
   * Add an event to track when a button or other view element is shown.
   */
  @Override
  public final void addElementShowEvent(Element element) {
    Preconditions.checkNotNull(element);
    reportElementShow(element, lifecycleCallbacks.getCurrentRecord());
  }

  /**
   * Add an event to track when a button or other view element is shown, on the page of the given
   * PageTag.
   */
  @Override
  public final void addElementShowEvent(Element element, PageTag tag) {
    Preconditions.checkNotNull(element);
    reportElementShow(element, lifecycleCallbacks.getPageRecord(tag));
  }

  private void reportElementShow(Element element, UrlInfo page) {
    ClientEvent.ShowEvent pageEvent = new ClientEvent.ShowEvent();
    pageEvent.type = 12;
    pageEvent.urlPackage = eventHelper.buildUrlPackage(page);
    Pair<ClientEvent.UrlPackage, ClientEvent.ElementPackage> reUrl = buildUrlPair(page);
    pageEvent.referUrlPackage = reUrl.first;
    pageEvent.referElementPackage = reUrl.second;
    pageEvent.elementPackage = eventHelper.buildElementPackage(element.action(), element.params());
    pageEvent.contentPackage = StringUtils.nullToEmpty(element.details());
    postPageEvent(pageEvent, element.realtime() ? 1 : 0);
  }

  private void reportCommonEvent(String eventName,
      int eventType,
      String params,
      String details) {
    ClientStat.ExceptionEvent event = new ClientStat.ExceptionEvent();
    event.message = eventName;
    event.type = eventType;
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.commonPackage.params = StringUtils.nullToEmpty(params);
    reportEvent.commonPackage.details = StringUtils.nullToEmpty(details);
    reportEvent.statPackage = new ClientStat.StatPackage();
    reportEvent.statPackage.exceptionEvent = event;
    // A URL package is attached only for exception types 1 and 2, using the current page.
    if (reportEvent.statPackage.exceptionEvent.urlPackage == null
        && (event.type == 1 || event.type == 2)) {
      reportEvent.statPackage.exceptionEvent.urlPackage =
          eventHelper.buildUrlPackage(lifecycleCallbacks.getCurrentRecord());
    }
    dispatchLogEvent(reportEvent, 0);
  }

  /**
   * Add a crash event.
   *
   * @param message the crash log message or the stack trace of the crash
   */
  public final void addCrashEventBlocking(String message) {
    Preconditions.checkNotNull(message);

    ClientStat.ExceptionEvent event = new ClientStat.ExceptionEvent();
    event.message = message;
    event.type = 1;
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = new ClientStat.StatPackage();
    reportEvent.statPackage.exceptionEvent = event;

    // Unlike addExceptionEvent, this is dispatched on the caller's thread with type 2, not posted
    // to the log handler.
    dispatchLogEvent(reportEvent, 2);
  }

  @Override
  public final void addExceptionEvent(String message, int type) {
    Preconditions.checkNotNull(message);

    logHandler.post(() -> reportCommonEvent(message, type, "", ""));
  }

  /**
   * add a task event.
   */
  public final void addTaskEvent(String action) {
    addTaskEvent(action, null);
  }

  public final void addTaskEvent(String action, Bundle params) {
    Preconditions.checkNotNull(action);
    addTaskEvent(Task.builder()
        .action(action)
        .params(params)
        .build());
  }

  @Override
  public final void addTaskEvent(Task task) {
    Preconditions.checkNotNull(task);
    reportTaskEvent(task, lifecycleCallbacks.getCurrentRecord());
  }

  /**
   * Add a task event on the page of the given PageTag.
   */
  @Override
  public final void addTaskEvent(Task task, PageTag pageTag) {
    Preconditions.checkNotNull(task);
    reportTaskEvent(task, lifecycleCallbacks.getPageRecord(pageTag));
  }

  /**
   * Report the app's event as a task event on the current page.
   */
  public final void addEvent(KanasEvent event) {
    addTaskEvent(event.toTask());
  }

  public final void addEvent(ElementEventBuilder element) {
    addElementShowEvent(element.toElement());
  }

  public final void addTaskEvent(KanasEvent event) {
    addEvent(event);
  }

  public final void logEvent(KanasEvent event) {
    addEvent(event);
  }

  public final void log(KanasEvent event) {
    addEvent(event);
  }

  public final void addClickEvent(KanasEvent event) {
    addEvent(event);
  }

  public final void logEvent(String action) {
    addTaskEvent(action);
  }

  public final void logEvent(String action, Bundle params) {
    addTaskEvent(action, params);
  }

  public final void logAction(String action) {
    addTaskEvent(action);
  }

  public final void addEvent(String action) {
    addTaskEvent(action);
  }

  public final void addSimpleEvent(String action) {
    addTaskEvent(action);
  }

  public final void addClickEvent(String action) {
    addTaskEvent(action);
  }

  /**
   * A custom event goes out as a custom stat of its key (the action) and value (the params).
   */
  public final void addCustomEvent(KanasEvent event) {
    addCustomStatEvent(event.action, event.params);
  }

  public final void addShowEvent(ElementEventBuilder element) {
    addElementShowEvent(element.toElement());
  }

  public final void addElementEvent(ElementEventBuilder element) {
    addElementShowEvent(element.toElement());
  }

  public final void logElementEvent(ElementEventBuilder element) {
    addElementShowEvent(element.toElement());
  }

  /**
   * The element is shown on the page of the given tag.
   */
  public final void logElementEvent(ElementEventBuilder element, PageTag tag) {
    addElementShowEvent(element.toElement(), tag);
  }

  public final void logPageShow(ElementEventBuilder element, PageTag tag) {
    logElementEvent(element, tag);
  }

  public final void addShowEvent(ShowEvent event) {
    logShowEvent(event);
  }

  /**
   * A show event that names a page makes it the current page; any other shows its action's
   * element on the current page.
   */
  public final void logShowEvent(ShowEvent event) {
    if (event.isPage()) {
      setCurrentPage(event.toPage());
    } else {
      addElementShowEvent(event.toElement());
    }
  }

  public final void setCurrentPage(ShowEvent event) {
    setCurrentPage(event.toPage());
  }

  public final void logPage(String name) {
    setCurrentPage(name);
  }

  /**
   * Called once an activity has finished creating: page events that were set while no page was
   * ready are reported on it.
   */
  public final void notifyPageCreated() {
    lifecycleCallbacks.notifyPageCreated();
  }

  private void reportTaskEvent(Task task, UrlInfo page) {
    ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
    taskEvent.type = task.type();
    taskEvent.status = task.status();
    taskEvent.operationType = task.operationType();
    // A missing session id is replaced with a random UUID for each event.
    taskEvent.sessionId = task.sessionId() != null ? task.sessionId() : UUID.randomUUID().toString();
    // For type 1, the task becomes the refer element of the page, so later events on that page
    // refer to it.
    if (page != null && task.type() == 1) {
      page.referElement = new ElementInfo(task.action(), task.params());
    }
    Pair<ClientEvent.UrlPackage, ClientEvent.ElementPackage> reUrl = buildUrlPair(page);
    taskEvent.referUrlPackage = reUrl.first;
    taskEvent.referElementPackage = reUrl.second;
    taskEvent.urlPackage = eventHelper.buildUrlPackage(page);
    taskEvent.elementPackage = eventHelper.buildElementPackage(task.action(), task.params());
    taskEvent.contentPackage = StringUtils.nullToEmpty(task.details());
    int msgType = task.realtime() ? 1 : 0;
    logHandler.post(() -> postTaskEvent(taskEvent, msgType));
  }

  @Override
  public final void addAppLaunchEvent(ClientStat.LaunchEvent appLaunchEvent) {
    Preconditions.checkNotNull(appLaunchEvent);
    if (appLaunchEvent.cold) {
      launchTimestamp = 0;
    }
    logHandler.post(() -> reportAppLaunch(appLaunchEvent));
  }

  private void reportAppLaunch(ClientStat.LaunchEvent appLaunchEvent) {
    // report a copy of the caller's event
    byte[] result = MessageNano.toByteArray(appLaunchEvent);
    try {
      appLaunchEvent = MessageNano.mergeFrom(new ClientStat.LaunchEvent(), result);
    } catch (InvalidProtocolBufferNanoException ignored) {
    }
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = new ClientStat.StatPackage();
    reportEvent.statPackage.launchEvent = appLaunchEvent;
    dispatchLogEvent(reportEvent, 1);
  }

  /**
   * add custom stats event whose value is the string form of the given json object.
   * <p>
   * Notice, there are no checks for json format.
   *
   * @param name the name of this stat event
   * @param jsonStr custom stat data in json
   */
  public final void addCustomStatEvent(String name, JsonObject jsonStr) {
    addCustomStatEvent(name, jsonStr, false);
  }

  /**
   * add custom stats event, which support common `key-value` type data, serialized as json.
   */
  public final void addCustomStatEvent(String name, Map<String, String> stat) {
    addCustomStatEvent(name, stat, false);
  }

  /**
   * add custom stats event, which support string type data.
   */
  @SuppressWarnings("WeakerAccess")
  @Override
  public final void addCustomStatEvent(String name, String statValue) {
    addCustomStatEvent(name, statValue, false);
  }

  /**
   * add custom stats event whose value is the string form of the given json object.
   * Pass {@code realtime} as true to report it as a realtime event.
   * <p>
   * Notice, there are no checks for json format.
   *
   * @param name the name of this stat event
   * @param jsonStr custom stat data in json
   * @param realtime report the stats event as realtime or not
   */
  public final void addCustomStatEvent(String name, JsonObject jsonStr, boolean realtime) {
    String value = jsonStr == null ? "" : jsonStr.toString();
    addCustomStatEvent(name, value, realtime);
  }

  /**
   * add custom stats event, which support common `key-value` type data, serialized as json.
   * Pass {@code realtime} as true to report it as a realtime event.
   */
  public final void addCustomStatEvent(String name, Map<String, String> stat, boolean realtime) {
    // A null map is sent as an empty value, not as the JSON null.
    String value = stat == null ? "" : new Gson().toJson(stat);
    addCustomStatEvent(name, value, realtime);
  }

  /**
   * add custom stats event, which support string type data.
   * Pass {@code realtime} as true to report it as a realtime event.
   */
  @SuppressWarnings("WeakerAccess")
  public final void addCustomStatEvent(String name, String stat, boolean realtime) {
    postCustomStat("", "", name, stat, realtime);
  }

  final void postCustomStat(String params,
      String details,
      String statName,
      String statValue,
      boolean realtime) {
    Preconditions.checkNotNull(statName);
    logHandler.post(() -> buildCustomStat(statName, statValue, params, details, realtime));
  }

  private void buildCustomStat(String statName, String statValue, String params, String details,
      boolean realtime) {
    ClientStat.StatPackage statEvent = new ClientStat.StatPackage();
    ClientStat.CustomStatEvent customStat = new ClientStat.CustomStatEvent();
    customStat.key = statName;
    customStat.value = StringUtils.nullToEmpty(statValue);
    statEvent.customStatEvent = customStat;

    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = statEvent;
    reportEvent.commonPackage.params = StringUtils.nullToEmpty(params);
    reportEvent.commonPackage.details = StringUtils.nullToEmpty(details);

    dispatchLogEvent(reportEvent, realtime ? 1 : 0);
  }

  /**
   * add custom proto stats which given by caller.
   *
   * @param id the id which defined in the custom proto
   * @param content custom stat data content
   */
  @Override
  public final void addCustomProtoEvent(String id, byte[] content) {
    addCustomProtoEvent(id, content, false);
  }

  /**
   * add custom proto stats which given by caller. Pass {@code realtime} as true to report it as a
   * realtime event.
   *
   * @param id the id which defined in the custom proto
   * @param content custom stat data content
   */
  @Override
  public final void addCustomProtoEvent(String id, byte[] content, boolean realtime) {
    Preconditions.checkNotNull(id, content);
    logHandler.post(() -> reportCustomProto(id, content, realtime));
  }

  private void reportCustomProto(String id, byte[] content, boolean realtime) {
    ClientStat.StatPackage statEvent = new ClientStat.StatPackage();
    statEvent.customProtoEvent = new ClientStat.CustomProtoEvent();
    statEvent.customProtoEvent.type = id;
    statEvent.customProtoEvent.payload = content;

    postStatEvent(statEvent, realtime ? 1 : 0);
  }

  public final void addStatEvent(ClientStat.StatPackage event) {
    postStatEvent(event, 0);
  }

  private void postStatEvent(ClientStat.StatPackage event, int type) {
    Preconditions.checkNotNull(event);
    logHandler.post(() -> sendStatEvent(event, type));
  }

  private void sendStatEvent(ClientStat.StatPackage event, int type) {
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = event;
    dispatchLogEvent(reportEvent, type);
  }

  private void postPageEvent(ClientEvent.ShowEvent pageEvent, int type) {
    logHandler.post(() -> wrapPageEvent(pageEvent, type));
  }

  private void wrapPageEvent(ClientEvent.ShowEvent pageEvent, int type) {
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.eventPackage.showEvent = pageEvent;
    dispatchLogEvent(reportEvent, type);
  }

  private void postTaskEvent(ClientEvent.TaskEvent taskEvent, int type) {
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.eventPackage.taskEvent = taskEvent;
    dispatchLogEvent(reportEvent, type);
  }

  private void reportPageEvent(UrlInfo page, int type, int action,
      Integer type2, Integer pageActionStatus, Long duration,
      boolean bgJump, boolean isTransition) {
    ClientEvent.ShowEvent pageEvent = new ClientEvent.ShowEvent();
    pageEvent.type = type;
    pageEvent.action = action;
    // Null action status and page type both default to 1.
    pageEvent.actionType = pageActionStatus == null ? 1 : pageActionStatus;
    pageEvent.status = type2 == null ? 1 : type2;
    // The stay length is set only when action is 1, and a null duration falls back to
    // page.duration. The show event has no fields for bgJump and transition. Page must not be null
    // here.
    if (action == ClientEvent.ShowEvent.Action.LEAVE) {
      pageEvent.stayLength = duration == null ? page.duration : duration;
    }
    pageEvent.urlPackage = eventHelper.buildUrlPackage(page);
    pageEvent.referUrlPackage = eventHelper.buildUrlPackage(page.referPage);
    if (page.referPage != null && page.referPage.referElement != null) {
      UrlInfo refs = page.referPage;
      pageEvent.referElementPackage = eventHelper.buildElementPackage(
          refs.referElement.action, refs.referElement.params);
    }
    pageEvent.contentPackage = StringUtils.nullToEmpty(page.details);
    postPageEvent(pageEvent, 0);
  }

  private void scheduleInstalledApps() {
    if (!getConfig().autoAppListStatEvent()) return;
    SharedPreferences sp =
        context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);

    // the installed app list is reported at most once a day
    String existingDate = sp.getString("last_date_upload_installed_app", "");
    Date today = Calendar.getInstance().getTime();
    String todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today);
    if (todayDate.equals(existingDate)) return;

    sp.edit().putString("last_date_upload_installed_app", todayDate).apply();
    ClientLog.ReportEvent reportEvent;
    reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = new ClientStat.StatPackage();
    reportEvent.statPackage.applicationStatEvent = new ClientStat.ApplicationStatEvent();
    reportEvent.statPackage.applicationStatEvent.app = AppListUtils.getInstalledApps(context)
        .toArray(new ClientBase.ApplicationPackage[0]);
    logHandler.post(() -> sendLogEvent(reportEvent));
  }

  private void sendLogEvent(ClientLog.ReportEvent reportEvent) {
    dispatchLogEvent(reportEvent, 0);
  }

  private void registerDeviceStat() {
    if (!getConfig().autoDeviceStatEvent()) return;
    DeviceStatCollector collector = new DeviceStatCollector(context, config);
    collector.context.getApplicationContext().registerReceiver(collector.batteryReceiver,
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  final void postWifiStat() {
    logHandler.post(this::reportWifiStat);
  }

  private void reportWifiStat() {
    if (!config.autoWifiStatEvent()) return;

    WifiStatUtils.Scanner.prepare();
    Context scanContext = Kanas.get().getConfig().context();
    // A scan is requested only before API 23 or when CHANGE_WIFI_STATE is granted. Exceptions from
    // startScan are ignored, and whatever results are cached are read afterwards.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || scanContext.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
      WifiManager wifiManager =
          (WifiManager) scanContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        try {
          wifiManager.startScan();
        } catch (Exception ignored) {
        }
      }
    }
    KanasConfig config = Kanas.get().getConfig();
    Context context = config.context();
    List<WifiUtils.WifiInfo> scannedWifiInfoList = new ArrayList<>();
    List<ScanResult> scannedWifiList = WifiUtils.getScanResults(context);
    if (scannedWifiList != null) {
      for (ScanResult wifi : scannedWifiList) {
        WifiUtils.WifiInfo wifiInfo = new WifiUtils.WifiInfo();
        wifiInfo.ssid = wifi.SSID;
        wifiInfo.bssid = wifi.BSSID;
        wifiInfo.capabilities = wifi.capabilities;
        wifiInfo.level = wifi.level;
        wifiInfo.frequency = wifi.frequency;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          wifiInfo.timestamp = wifi.timestamp;
        }
        scannedWifiInfoList.add(wifiInfo);
      }
    }
    WifiUtils.WifiInfo connectedWifiInfo = WifiUtils.getConnectedWifiInfo(config.context());

    ClientStat.WiFiStatEvent data = null;
    // Scanned networks are preferred, each flagged as connected by a BSSID match. With no scan
    // results, only the connected network is reported, and if there is none, nothing is sent.
    if (!scannedWifiInfoList.isEmpty()) {
      data = new ClientStat.WiFiStatEvent();
      ClientStat.WiFiPackage[] wifiPackages =
          new ClientStat.WiFiPackage[scannedWifiInfoList.size()];
      for (int i = 0; i < scannedWifiInfoList.size(); i++) {
        WifiUtils.WifiInfo wifiInfo = scannedWifiInfoList.get(i);
        boolean isConnectedWifi = connectedWifiInfo != null
            && connectedWifiInfo.bssid != null
            && connectedWifiInfo.bssid.equals(wifiInfo.bssid);
        wifiPackages[i] = WifiStatUtils.toWifiPackage(wifiInfo, isConnectedWifi);
      }
      data.wifi = wifiPackages;
    } else if (connectedWifiInfo != null) {
      data = new ClientStat.WiFiStatEvent();
      data.wifi = new ClientStat.WiFiPackage[1];
      data.wifi[0] = WifiStatUtils.toWifiPackage(connectedWifiInfo, true);
    }
    if (data != null) {
      ClientStat.StatPackage statEvent =
          new ClientStat.StatPackage();
      statEvent.wifiStatEvent = data;
      Kanas.get().addStatEvent(statEvent);
    }
  }

  /**
   * Every event ends up here. It stamps the session id, then either queues the event until the
   * service binds or flushes the queue first and then uploads, so events keep the order they were
   * dispatched in.
   */
  private void dispatchLogEvent(ClientLog.ReportEvent event, final int type) {
    event.sessionId = lifecycleCallbacks.sessionId;
    stateLock.readLock().lock();
    try {
      // The check is made under the read lock, because the service connection sets and clears
      // kanasService under the write lock. The lock is released before draining, so a disconnect
      // that lands in between is handled by uploadLogEvent, which queues again.
      if (kanasService == null) {
        // keep the event until the service is connected
        pendingEvents.add(new Pair<>(event, type));
        return;
      }
    } finally {
      stateLock.readLock().unlock();
    }
    // Draining before the upload makes older queued events reach the service ahead of the current
    // one.
    drainPendingEvents();
    uploadLogEvent(event, type);
  }

  /**
   * The event is re-queued if the service is gone by the time the read lock is taken. Events of
   * 1000000 bytes or more are dropped, and throw only in debug mode. A RemoteException is printed,
   * and the event is then neither queued nor sent.
   */
  private void uploadLogEvent(final ClientLog.ReportEvent event, final int type) {
    if (config.debugMode()) {
      event.toString();
    }

    stateLock.readLock().lock();
    try {
      if (kanasService == null) {
        pendingEvents.add(new Pair<>(event, type));
      } else {
        // limit log sending bytes size
        byte[] logBytes = MessageNano.toByteArray(event);
        // The size limit applies to the serialized bytes. For example, a 1000000-byte payload is
        // dropped, while one of 999999 bytes is sent.
        if (logBytes.length >= 1000000L) {
          // drop event if it is over 1000000
          String error = "The total size of adding log event is over 1000000 bytes, " +
              "then SQLite cannot save it, so abort it!!\nthe event is :\n"
              + event.toString();
          if (config.debugMode()) {
            throw new IllegalStateException(error);
          }
        } else {
          kanasService.reportEvent(logBytes, type);
        }
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    } finally {
      stateLock.readLock().unlock();
    }
  }

  /**
   * The queue is drained until it is empty, and each event goes through uploadLogEvent. If the
   * service disconnects mid-drain, each polled event is queued again, so the loop only ends once
   * the queue stays empty.
   */
  private void drainPendingEvents() {
    while (!pendingEvents.isEmpty()) {
      Pair<ClientLog.ReportEvent, Integer> pair = pendingEvents.poll();
      uploadLogEvent(pair.first, pair.second);
    }
  }

  private Pair<ClientEvent.UrlPackage, ClientEvent.ElementPackage> buildUrlPair(
      UrlInfo page) {
    ClientEvent.UrlPackage refUrl = null;
    ClientEvent.ElementPackage refElement = null;
    if (page == null) {
      return new Pair<>(refUrl, refElement);
    }
    refUrl = eventHelper.buildUrlPackage(page.referPage);
    if (page.referPage != null && page.referPage.referElement != null) {
      refElement = eventHelper.buildElementPackage(page.referPage.referElement.action,
          page.referPage.referElement.params);
    }
    return new Pair<>(refUrl, refElement);
  }

  @Override
  public final KanasConfig getConfig() {
    return config;
  }

  @Override
  public final String getCurrentPageName() {
    UrlInfo urlInfo = lifecycleCallbacks.getCurrentRecord();
    return urlInfo == null ? "" : urlInfo.name;
  }

  @Override
  public final String getReferNameOfCurrentPage() {
    UrlInfo urlInfo = lifecycleCallbacks.getCurrentRecord();
    return urlInfo == null || urlInfo.referPage == null ? "" : urlInfo.referPage.name;
  }

  @Override
  public final void setSessionIdAutoUpdate(boolean autoUpdate) {
    lifecycleCallbacks.autoUpdateSessionId = autoUpdate;
  }

  @Override
  public final void addAppUsageEvent(long duration) {
    Preconditions.checkArgument(new boolean[]{duration > 0});
    reportAppUsage(duration, lifecycleCallbacks.getCurrentRecord());
  }

  /**
   * Back in the foreground: the heartbeat starts again, its sequence anew for a new session, and
   * the wifi around is reported.
   */
  final void notifyForeground(boolean newSession) {
    scheduleAppUsage(newSession);
    postWifiStat();
  }

  final void notifyBackground() {
    logHandler.removeMessages(3);
  }

  /**
   * The usage event of the given duration on the page, built but not sent.
   */
  final ClientLog.ReportEvent buildReportEvent(long duration, UrlInfo page) {
    ClientLog.ReportEvent reportEvent = eventHelper.buildCommonReportEvent();
    reportEvent.statPackage = new ClientStat.StatPackage();
    reportEvent.statPackage.appUsageStatEvent = buildAppUsageStat(duration, page);
    return reportEvent;
  }

  final void reportAppUsage(long duration, UrlInfo page) {
    ClientStat.StatPackage statEvent = new ClientStat.StatPackage();
    statEvent.appUsageStatEvent = buildAppUsageStat(duration, page);
    postStatEvent(statEvent, 1);
  }

  final ClientStat.AppUsageStatEvent buildAppUsageStat(long durationInSeconds, UrlInfo page) {
    ClientStat.AppUsageStatEvent appUsageStat = new ClientStat.AppUsageStatEvent();
    appUsageStat.appUseDuration = durationInSeconds;
    appUsageStat.lastUrlPackage = eventHelper.buildUrlPackage(page);
    return appUsageStat;
  }

  final void scheduleAppUsage(final boolean fromStartup) {
    // Only one heartbeat message may be pending at a time. The check is repeated on the log thread
    // in scheduleUsageIfIdle because this caller may be on another thread.
    if (logHandler.hasMessages(3)) return;
    // On startup the delay is the configured interval. Otherwise it is lastUsageTime.
    final long time = fromStartup ? HeartbeatConfig.getInterval() : lastUsageTime;
    logHandler.post(() -> scheduleAppUsageDelayed(time, fromStartup));
  }

  private void scheduleAppUsageDelayed(final long time, final boolean fromStartup) {
    scheduleUsageIfIdle(time, fromStartup);
  }

  /**
   * A heartbeat needs the required permissions, the heartbeat enabled, and the app in the
   * foreground.
   */
  private boolean canReportEvents() {
    return PermissionUtils.hasRequiredPermissions(context)
        && HeartbeatConfig.isEnabled() && lifecycleCallbacks.foreground;
  }

  private void sendDelayedUsageMessage(long time) {
    if (!canReportEvents()) return;

    Message message = Message.obtain();
    message.what = 3;
    message.arg1 = HeartbeatConfig.getInterval();
    // nextUploadTime uses elapsedRealtime, so it is unaffected by wall-clock changes.
    nextUploadTime = SystemClock.elapsedRealtime() + time;
    logHandler.sendMessageDelayed(message, time);
  }

  private void scheduleUsageIfIdle(long time, boolean resetSequence) {
    if (logHandler.hasMessages(3)) return;

    if (resetSequence) {
      eventSequence = 0;
    }

    sendDelayedUsageMessage(time);
  }

  /**
   * This is a lazily created holder-class singleton. The instance is made when get() first touches
   * it.
   */
  private static final class InstanceHolder {

    static final Kanas INSTANCE = new Kanas();
  }
}
