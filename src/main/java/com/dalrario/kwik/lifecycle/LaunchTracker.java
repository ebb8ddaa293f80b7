/*
 * Measures one app launch and reports it as a single ClientStat launch event through LogManager.
 * onAppAttach and onAppCreate stamp the start times, and the first tracked activity supplies the
 * source, detail and target page. Data-fetch and visibility callbacks stamp the later phases. All
 * state lives in the singleton's fields. A reported flag lets only one event through per session,
 * and reset() clears the state when the app attaches or a home activity is destroyed.
 */
package com.dalrario.kwik.lifecycle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.ExemptActivity;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.module.impl.ModuleFilter;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.TopActivityUtils;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LaunchTracker {

  private static final List<String> packagePrefixes = Arrays.asList(
      "com.dalrario.kwik");
  private static final String tag = LaunchTracker.class.getSimpleName();
  private static final class TrackerHolder {
    static final LaunchTracker instance = new LaunchTracker();
  }

  public static final LaunchTracker getInstance() {
    return TrackerHolder.instance;
  }

  /**
   * Timestamps come from SystemClock.elapsedRealtime(). A value of 0 means the phase has not been
   * reached, and reportLaunch then emits -1 for each duration that depends on it.
   */
  private long attachTime;
  private long appCreateTime;
  private long dataFetchStart;
  private long dataFetchEnd;
  private long visibleTime;
  private int visibleCount;
  private long visibleTarget;
  private int launchSource;
  private String pushMessageId;
  private String detail;
  private String target;
  private String launchUri;
  private boolean useCache;
  private boolean reported;
  private boolean coldStart;
  /**
   * In-app activities created during the current session. While this set is non-empty, new
   * activities are only added here and do not re-record launch info.
   */
  private Set<Activity> pendingActivities = new HashSet<>();

  /**
   * Checks run in order and the first match wins: saved state gives 7, launcher category 1, the
   * push-message extra 6, a calling package from outside the app 5, and data or ACTION_SEND 4;
   * anything else gives 0. For example, a launcher intent that also carries the push extra returns
   * 1, because the category check comes first.
   */
  private static int resolveLaunchSource(Intent intent, Activity context, Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      return 7;
    }
    if (intent != null) {
      Set<String> categories = intent.getCategories();
      if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
        return 1;
      }
      if (intent.hasExtra("xyz_push_message_id")) {
        return 6;
      }
      if (!TextUtils.isEmpty(context.getCallingPackage())
          && !isInApp(context)) {
        return 5;
      }
      if (intent.getData() != null || Intent.ACTION_SEND.equals(intent.getAction())) {
        return 4;
      }
    } else {
      Bugly.postCaughtException(new Exception("LaunchTracker empty intent"));
    }
    return 0;
  }

  private static boolean isInApp(Activity activity) {
    if (activity == null) {
      return false;
    }
    String className = activity.getClass().getName();
    for (String prefix : packagePrefixes) {
      if (className.startsWith(prefix)) {
        return true;
      }
    }
    return false;
  }

  private static String getPageName(Activity activity) {
    if (activity instanceof HostActivity) {
      try {
        String pageName = ((HostActivity) activity).getPageName();
        if (!TextUtils.isEmpty(pageName)) {
          return pageName;
        }
      } catch (Throwable e) {
        e.printStackTrace();
        Bugly.postCaughtException(e);
      }
    }
    return activity.getComponentName().getClassName();
  }

  /**
   * An outside caller's package wins. Otherwise the result is the intent's data URI, or the whole
   * intent as a URI string when it has no data, or null when there is no intent.
   */
  private static String resolveLaunchDetail(Intent intent, Activity receiver) {
    if (!TextUtils.isEmpty(receiver.getCallingPackage()) && !isInApp(receiver)) {
      return receiver.getCallingPackage();
    } else if (intent == null) {
      return null;
    } else if (intent.getData() != null) {
      return intent.getData().toString();
    }
    return intent.toUri(0);
  }

  /**
   * Only called by recordLaunchInfo with a non-null intent. The intentUri value is passed as a
   * supplier, so getDataString runs inside the builder rather than up front.
   */
  private static String resolveLaunchUri(Intent intent) {
    return LogParams.newBuilder().put("uri", intent.getData())
        .ifPresent(intent.getData()).putIfConditionMet("intentUri", () -> getDataString(intent))
        .getBuilder().build().toString();
  }

  private static String getDataString(Intent intent) {
    return intent.getData().toString();
  }

  /**
   * Sends at most one event until reset() clears reported. Example: attach 1000, create 1300,
   * fetch start 1800, fetch end 2500 and visible 3100 give framework 300, home 500, fetch 700 and
   * visible 600 ms.
   */
  private void reportLaunch() {
    if (reported) {
      return;
    }
    reported = true;
    ClientStat.LaunchEvent event = new ClientStat.LaunchEvent();
    // 启动源
    event.source = launchSource;
    // 启动总耗时
    event.timeCost = SystemClock.elapsedRealtime() - attachTime;
    // 冷启/热启
    event.coldStart = coldStart;
    // 启动详情
    event.detail = TextUtils.isEmpty(detail) ? "" : detail;
    event.extraStatInfo = TextUtils.isEmpty(launchUri) ? "" : launchUri;
    // 启动目标页面
    event.target = TextUtils.isEmpty(target) ? "" : target;
    // Framework 耗时
    event.frameworkCost = appCreateTime == 0 ? -1 : appCreateTime - attachTime;
    // 首页初始化时间
    event.launchHomeActivityCost = appCreateTime == 0 || dataFetchStart == 0 ? -1 : dataFetchStart - appCreateTime;
    // 数据获取时间
    event.fetchDataCost = dataFetchEnd == 0 || dataFetchStart == 0 ? -1 : dataFetchEnd - dataFetchStart;
    // 首页全可见时间
    event.allVisibleCost = visibleTime == 0 || dataFetchEnd == 0 ? -1 : visibleTime - dataFetchEnd;
    // 全阶段可见个数
    event.visibleTargetCount = visibleTarget;
    // 是否使用缓存
    event.useCache = useCache;
    // 启动第几次统计，启动
    event.coldLaunchCount = nextColdLaunchCount();
    event.pushMessageId = StringUtils3.toStringOrEmpty(pushMessageId);
    Log.i(tag, "logLaunch, source: " + event.source
        + " ,timeCoast: " + event.timeCost
        + " ,coldStart: " + event.coldStart
        + " ,detail: " + event.detail
        + " ,target: " + event.target
        + " ,frameworkCost: " + event.frameworkCost
        + " ,launchHomeActivityCost: " + event.launchHomeActivityCost
        + " ,fetchDataCost: " + event.fetchDataCost
        + " ,allVisibleCost: " + event.allVisibleCost
        + " ,useCache: " + event.useCache
        + " ,extraStatInfo: " + event.extraStatInfo
        + " ,coldLaunchCount: " + event.coldLaunchCount);
    ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
    statPackage.launchEvent = event;
    LogManager.getInstance().logEvent(statPackage);
  }


  /**
   * Keeps a persisted count tied to a stored version constant. If the stored version matches and
   * the count is 4, a cold start writes and returns 5, while a warm start returns 4 without
   * writing. A different stored version resets the count to 1 and writes both values.
   */
  private int nextColdLaunchCount() {
    int increment = coldStart ? 1 : 0;
    int storedVersion = CachedLoginInfo.getStoredVersion();
    int next = 1;
    if (1000634 == storedVersion) {
      next = CachedLoginInfo.getStoredCount() + increment;
    } else {
      CachedLoginInfo.setStoredVersion(1000634);
      increment = 1;
    }
    // 只有冷启动或版本变更时才写回计数
    if (increment != 0) {
      CachedLoginInfo.setStoredCount(next);
    }
    return next;
  }

  /**
   * Only the first call after reset() records a start time; later calls just log.
   */
  public void onDataFetchStart() {
    Log.i(tag, "onDataFetchStart " + (dataFetchStart == 0));
    if (dataFetchStart != 0) {
      return;
    }
    dataFetchStart = SystemClock.elapsedRealtime();
  }

  /**
   * The first call wins and keeps its useCache flag; onDataFetchFailed uses the same dataFetchEnd
   * guard.
   */
  public void onDataFetchFinished(boolean useCache) {
    Log.i(tag, "onDataFetchFinished isCache: " + useCache + " hit: " + (dataFetchEnd == 0));
    if (dataFetchEnd != 0) {
      return;
    }
    this.useCache = useCache;
    dataFetchEnd = SystemClock.elapsedRealtime();
  }

  /**
   * Stamps the end time if it is still unset, then reports at once instead of waiting for
   * visibility.
   */
  public void onDataFetchFailed() {
    Log.i(tag, "onDataFetchFailed hit: " + (dataFetchEnd == 0));
    if (dataFetchEnd == 0) {
      dataFetchEnd = SystemClock.elapsedRealtime();
    }
    reportLaunch();
  }

  /**
   * The first positive target sticks until reset(); a value of 0 or less can still be replaced.
   */
  public void setVisibleTarget(int visibleTarget) {
    if (this.visibleTarget > 0) {
      return;
    }
    this.visibleTarget = visibleTarget;
  }

  /**
   * Reports once the count reaches the target. For example, a target of 3 reports on the third
   * call, while a target still at 0 reports on the first call.
   */
  public void onPageVisible() {
    visibleCount++;
    if (visibleCount >= visibleTarget) {
      onVisible();
    }
  }

  /**
   * visibleTime is overwritten on every call, but only the first call's value reaches an event,
   * because reportLaunch is guarded.
   */
  public void onVisible() {
    visibleTime = SystemClock.elapsedRealtime();
    reportLaunch();
  }

  public void onAppAttach() {
    reset();
    attachTime = SystemClock.elapsedRealtime();
    coldStart = true;
    Log.i(tag, "onAppAttachContext");
  }

  public void onAppCreate() {
    appCreateTime = SystemClock.elapsedRealtime();
    // A missing top activity, or one whose class is outside the com.dalrario prefix, turns this
    // into a warm launch.
    if (!isTopInApp()) {
      coldStart = false;
    }
    Log.i(tag, "onAppCreate");
  }

  public void onLaunchEnd() {
    reportLaunch();
  }

  public void onLaunchCancel() {
    reportLaunch();
  }

  /**
   * Only the first activity of a session records launch info and may report; later activities are
   * just collected if they are in-app. The home activity skips the immediate report so its data
   * and visibility phases can still be measured.
   */
  public void trackActivityCreate(Activity activity, Intent intent, Bundle savedInstanceState) {
    Log.i(tag, "intent = " + intent + " bundle = " + savedInstanceState);
    if (!pendingActivities.isEmpty()) {
      if (isInApp(activity)) {
        pendingActivities.add(activity);
      }
      return;
    }
    if (activity instanceof ExemptActivity) {
      recordLaunchInfo(activity, intent, savedInstanceState);
    } else {
      recordLaunchInfo(activity, intent, savedInstanceState);
      // A source still 0 after recordLaunchInfo is posted to Bugly along with the intent's
      // details.
      if (launchSource == 0 && intent != null) {
        Exception exception = new Exception("intent = " + intent + " bundle = " + savedInstanceState
            + " action = " + intent.getAction()
            + " data = " + intent.getData()
            + " type = " + intent.getType()
            + " package = " + intent.getPackage()
            + " categories = " + intent.getCategories()
            + " extras = " + intent.getExtras());
        Bugly.postCaughtException(exception);
      }
      if (isInApp(activity)) {
        pendingActivities.add(activity);
      }
      if (!ModuleFilter.isHomeActivity(activity)) {
        reportLaunch();
      }
    }
  }

  /**
   * Runs once per session, because a non-zero launchSource blocks later calls; a result of 0 lets
   * the next activity overwrite target and detail. The launch_source extra is used only when no
   * rule matched. attachTime is set here when onAppAttach did not run, for example after reset().
   */
  void recordLaunchInfo(Activity activity, Intent intent, Bundle savedInstanceState) {
    if (launchSource != 0) {
      return;
    }
    target = getPageName(activity);
    detail = resolveLaunchDetail(intent, activity);
    launchSource = resolveLaunchSource(intent, activity, savedInstanceState);
    launchUri = intent == null ? null : resolveLaunchUri(intent);
    if (intent != null && intent.getExtras() != null && launchSource == 0) {
      launchSource = intent.getIntExtra("launch_source", 0);
    }
    if (intent != null && intent.hasExtra("xyz_push_message_id")) {
      pushMessageId = intent.getStringExtra("xyz_push_message_id");
    }
    if (attachTime == 0) {
      attachTime = SystemClock.elapsedRealtime();
    }
  }

  /**
   * Destroying the home activity resets all state, so the next activity creation starts a new
   * launch.
   */
  public void trackActivityDestroy(Activity activity) {
    pendingActivities.remove(activity);
    if (ModuleFilter.isHomeActivity(activity)) {
      reset();
    }
  }

  private boolean isTopInApp() {
    ComponentName top = TopActivityUtils.getTopActivity();
    return top != null && top.getClassName().startsWith("com.dalrario");
  }

  private void reset() {
    attachTime = 0;
    visibleTime = 0;
    visibleCount = 0;
    appCreateTime = 0;
    dataFetchStart = 0;
    dataFetchEnd = 0;
    visibleTarget = 0;
    useCache = false;
    reported = false;
    coldStart = false;
    pushMessageId = null;
    launchSource = 0;
    pendingActivities.clear();
  }
}
