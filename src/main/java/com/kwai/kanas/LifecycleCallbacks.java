/*
 * Keeps one PageTracker per live activity and follows process-wide foreground and background
 * changes to drive page logging, sessions and timers. Activity callbacks register trackers keyed
 * by activity hash code, switch the current page as activities come forward, and move trackers of
 * destroyed activities into a bounded history. Page events are buffered in a queue while no page
 * is ready and are drained into the current tracker once one is. The ON_START and ON_STOP
 * observers measure time in background to rotate the session id and emit launch events, and they
 * start or stop the periodic usage report and the heartbeat timer. A debug overlay is added to
 * each created activity and refreshed on the main thread after events are delivered, unless it is
 * explicitly turned off in the config.
 */
package com.kwai.kanas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.timing.TimeTracker;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.debug.DebugInfoView;
import com.kwai.kanas.page.AutoPageView;
import com.kwai.kanas.page.UrlInfo;
import com.kwai.kanas.page.PageTracker;
import com.kwai.middleware.azeroth.utils.NetworkUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * 给存在多个Activity的情况时使用，
     * key为Activity的HashCode，
     * value为PageTracker的实例
     */
    private SparseArray<PageTracker> pages = new SparseArray<>();

    /**
     * Holds trackers of the last 20 destroyed activities, keyed by activity hash code, in insertion
     * order; the eldest is dropped when a 21st is added.
     */
    private LinkedHashMap<Integer, PageTracker> destroyedPages = new LinkedHashMap<Integer, PageTracker>(20) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, PageTracker> eldest) {
            return size() > 20;
        }
    };

    private PageEventReporter configProvider;

    private WeakReference<Activity> activityRef;

    /**
     * When false, onForeground keeps the same session id however long the app stayed in
     * background.
     */
    boolean autoUpdateSessionId = true;

    /**
     * Stays -1 until the first ON_STOP; while it is -1, onForeground uses an interval of 0, so the
     * first start never opens a new session or emits a hot launch event.
     */
    private long backgroundTime = -1;

    private long foregroundTime = -1;

    /**
     * Start of the usage time not yet reported; onForeground sets it and reportDuration advances
     * it. While it is -1, startPeriodicReport does nothing.
     */
    private long lastActiveTime = -1;

    private Disposable reportDisposable = null;

    boolean foreground = false;

    private Disposable heartbeatDisposable = null;

    private PageTracker currentPage;

    /**
     * False from onActivityPaused until the next flushPendingEvents; while false, enqueueEvent
     * buffers instead of reporting.
     */
    private boolean pageReady = false;
    private Queue<Page> pendingEvents = new LinkedBlockingQueue<>();

    /**
     * Action type of the previous page's record, captured when the current page changes and handed
     * to the next tracker's onResume.
     */
    private Integer lastActionType = null;

    String sessionId = UUID.randomUUID().toString();

    private SharedPreferences preferences;

    public LifecycleCallbacks(PageEventReporter configProvider) {
        this.configProvider = configProvider;
        this.preferences = Kanas.getInstance().getConfig().context()
                .getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);
        // An empty pages map means no activity is tracked, so this is the first activity. The
        // event is cold with mode 1 when Kanas holds a positive launch timestamp, otherwise warm
        // with mode 2.
        if (pages.size() == 0 && Kanas.getInstance().getConfig().autoLaunchEvent() && NetworkUtils2.isConnected(activity)) {
            ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();

            if (Kanas.getInstance().getLaunchTimestamp() > 0) {
                launchEvent.cold = true;
                launchEvent.mode = 1;
                Kanas.getInstance().addAppLaunchEvent(launchEvent);
            } else {
                launchEvent.cold = false;
                launchEvent.mode = 2;
                Kanas.getInstance().addAppLaunchEvent(launchEvent);
            }
        }

        // With no current page the buffered events are kept and reported once the first page is
        // set below.
        if (this.currentPage != null) {
            flushPendingEvents();
        }

        // The new tracker gets the current page's record as its predecessor only while that
        // tracker is still registered in pages; otherwise it starts with null.
        if (pages.get(activity.hashCode()) == null) {
            UrlInfo lastPageRecord = null;
            if (currentPage != null && pages.get(currentPage.hashKey) != null) {
                lastPageRecord = currentPage.getRecord();
            }

            PageTracker page = new PageTracker(activity, lastPageRecord, configProvider);
            pages.append(activity.hashCode(), page);
        } else if (currentPage != null) {
            lastActionType = currentPage.getRecord().getActionType();
        }
        currentPage = pages.get(activity.hashCode());
        // After a pause pageReady is false, so flushing here marks the new page ready and hands it
        // any events buffered meanwhile.
        if (!pageReady) {
            flushPendingEvents();
        }
        postDebugView(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 包括新进入的Activity
        trackActivity(activity);
        PageTracker page = pages.get(activity.hashCode());
        // Switches to the tracker of the activity coming forward and remembers the previous page's
        // action type for the next onResume.
        if (currentPage != page) {
            lastActionType = currentPage.getRecord().getActionType();
            currentPage = page;
        }
        flushPendingEvents();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trackActivity(activity);
        PageTracker page = pages.get(activity.hashCode());
        if (currentPage != page) {
            lastActionType = currentPage.getRecord().getActionType();
            currentPage = page;
        }
        flushPendingEvents();

        PageTracker pageTracker = pages.get(activity.hashCode());
        pageTracker.onResume(lastActionType);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Integer actionType = null;
        // The action type is only passed on when the activity is finishing; a plain pause passes
        // null.
        if (activity.isFinishing()) {
            actionType = currentPage.getRecord().getActionType();
        }
        PageTracker pageTracker = pages.get(activity.hashCode());
        pageTracker.onPause(actionType);
        // Events posted between this pause and the next create, start or resume are queued rather
        // than reported.
        pageReady = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int key = activity.hashCode();
        // Keeping the tracker lets getPageRecord still resolve tags of recently destroyed
        // activities; the map keeps at most 20.
        destroyedPages.put(key, pages.get(key));
        pages.remove(key);
    }

    public UrlInfo getCurrentRecord() {
        return currentPage != null ? currentPage.getRecord() : null;
    }

    /**
     * Looks first in live trackers, then in destroyed ones, and falls back to the current page's
     * record when neither finds a match; it returns null only if there is no current page as well.
     */
    public UrlInfo getPageRecord(PageTag extraFields) {
        PageTracker pageTracker = pages.get(extraFields.activityHash());
        if (pageTracker == null) {
            pageTracker = destroyedPages.get(extraFields.activityHash());
        }
        UrlInfo record = pageTracker != null ? pageTracker.findRecord(extraFields) : null;
        if (record == null) {
            record = getCurrentRecord();
        }
        return record;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void finishCurrentPage() {
        currentPage.finish();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onForeground() {
        foregroundTime = SystemClock.elapsedRealtime();
        lastActiveTime = foregroundTime;
        foreground = true;
        long interval = 0;
        // Example: backgroundTime 100000 and foregroundTime 160000 give an interval of 60000; with
        // newSessionBkgIntervalMs at 30000 a new session id is generated.
        if (backgroundTime >= 0) {
            interval = foregroundTime - backgroundTime;
        }
        boolean newSession = false;
        if (autoUpdateSessionId && interval > Kanas.getInstance().getConfig().newSessionBkgIntervalMs()) {
            sessionId = UUID.randomUUID().toString();
            foregroundTime = SystemClock.elapsedRealtime();
            newSession = true;
        }
        // Uses its own threshold, hotLaunchBkgIntervalMs, so a hot launch event can be sent with
        // or without a session change.
        if (Kanas.getInstance().getConfig().autoLaunchEvent() && interval > Kanas.getInstance().getConfig().hotLaunchBkgIntervalMs() && NetworkUtils2.isConnected(Kanas.getInstance().getConfig().context())) {
            ClientStat.LaunchEvent launchEvent = new ClientStat.LaunchEvent();
            launchEvent.cold = false;
            launchEvent.mode = 2;
            Kanas.getInstance().addAppLaunchEvent(launchEvent);
        }
        Kanas.getInstance().notifyForeground(newSession);
        startPeriodicReport();
        startHeartbeat();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onBackground() {
        backgroundTime = SystemClock.elapsedRealtime();
        // report background event, duration since last event
        if (Kanas.getInstance().getConfig().autoAddAppUsageEvent() && NetworkUtils2.isConnected(Kanas.getInstance().getConfig().context())) {
            // The periodic ticker is stopped first so that it cannot report time this final report
            // already covers.
            if (reportDisposable != null && !reportDisposable.isDisposed()) {
                reportDisposable.dispose();
            }
            // Example: lastActiveTime 50000, backgroundTime 80000 and a pending duration of 2000
            // report 32000 ms. The TimeTracker is then reset so the pending part is not counted
            // twice.
            Kanas.getInstance().reportAppUsage(backgroundTime - lastActiveTime + TimeTracker.getInstance().getPendingDuration(), currentPage.getRecord());
            TimeTracker.getInstance().reset();
        }
        foreground = false;
        Kanas.getInstance().notifyBackground();
        cancelHeartbeat();
    }

    void startPeriodicReport() {
        // lastActiveTime >= 0 holds only after onForeground has run at least once, so the ticker
        // never measures from -1.
        if (Kanas.getInstance().getConfig().autoAddAppUsageEvent() && NetworkUtils2.isConnected(Kanas.getInstance().getConfig().context()) && Kanas.getInstance().getConfig().appUsageSaveInterval() > 0 && lastActiveTime >= 0) {
            if (reportDisposable != null && !reportDisposable.isDisposed()) {
                reportDisposable.dispose();
            }
            // Any running ticker is replaced. Observable.interval fires first after one full
            // period, ticks run on the io scheduler, and errors are swallowed by the empty
            // consumer.
            reportDisposable = Observable.interval(Kanas.getInstance().getConfig().appUsageSaveInterval(), TimeUnit.MILLISECONDS)
                    .doOnNext(this::reportDuration)
                    .subscribeOn(Schedulers.io())
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }
    }

    private void reportDuration(Long tick) {
        // report duration event
        long now = SystemClock.elapsedRealtime();
        // Example: with appUsageSaveInterval 60000 a tick yields about 60000 ms plus any pending
        // duration. Advancing lastActiveTime makes the next tick count only new time.
        long duration = now - lastActiveTime + TimeTracker.getInstance().getPendingDuration();
        lastActiveTime = now;
        ClientLog.ReportEvent event = Kanas.getInstance().buildReportEvent(duration, currentPage.getRecord());
        TimeTracker.getInstance().recordDuration(duration, event);
    }

    void cancelHeartbeat() {
        if (heartbeatDisposable != null && !heartbeatDisposable.isDisposed()) {
            heartbeatDisposable.dispose();
        }
    }

    void startHeartbeat() {

        final KanasConfig config = Kanas.getInstance().getConfig();
        if (config.autoWifiStatEvent() && NetworkUtils2.isConnected(Kanas.getInstance().getConfig().context())) {
            // Cancelling first keeps at most one heartbeat timer running when the app comes to the
            // foreground repeatedly.
            cancelHeartbeat();
            // 首次延迟5s，之后每间隔X毫秒上报
            heartbeatDisposable = Observable.interval(5000, config.wifiStatIntervalMs(),
                    TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io()).subscribe(LifecycleCallbacks::pollPageHeartbeat,
                            Functions.emptyConsumer());
        }
    }

    private static void pollPageHeartbeat(Long tick) {
        Kanas.getInstance().postWifiStat();
    }

    /**
     * Sets the page events are logged on; null goes back to the activity's auto page.
     */
    void setPage(Page page) {
        // A non-null page goes through the same buffering as any event; null tells the current
        // tracker to report with no page.
        if (page != null) {
            enqueueEvent(page);
        } else if (currentPage != null) {
            currentPage.report(null);
        }
    }

    AutoPageView getAutoPageView() {
        return currentPage != null ? currentPage.autoPage : null;
    }

    /**
     * Restarts the periodic usage report at the interval of the current config while in foreground.
     */
    void updateSaveInterval() {
        // In background nothing restarts; the new interval takes effect at the next onForeground.
        if (foreground) {
            startPeriodicReport();
        }
    }

    public boolean isForeground() {
        return this.foreground;
    }

    public void enqueueEvent(Page event) {
        // While no page is ready the event is queued in arrival order; otherwise it is reported at
        // once and the debug overlay is refreshed.
        if (!pageReady) {
            pendingEvents.add(event);
        } else {
            currentPage.report(event);
            scheduleDebugRefresh();
        }
    }

    void notifyPageCreated() {
        if (currentPage != null) {
            flushPendingEvents();
        }
    }

    private void flushPendingEvents() {
        // The flag is set before draining so the page counts as ready even when the queue is
        // empty. Events are reported in FIFO order, which requires a non-null currentPage whenever
        // the queue holds items.
        pageReady = true;
        while (pendingEvents.size() > 0) {
            currentPage.report(pendingEvents.remove());
        }
        scheduleDebugRefresh();
    }

    private void postDebugView(final Activity activity) {
        // Only an explicit false disables the overlay; a null setting leaves it enabled.
        if (Boolean.FALSE.equals(Kanas.getInstance().getConfig().showPageInfoView())) {
            return;
        }

        // Posted to the main looper because views may only be added on the UI thread; the activity
        // may have started finishing by the time it runs.
        getMainHandler().post(() -> addDebugLayout(activity));
    }

    private Handler mainHandler;

    private static void addDebugLayout(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View rootView = activity.getWindow().getDecorView();
        if (rootView == null) {
            return;
        }

        View v = new DebugInfoView(activity);
        ((ViewGroup) rootView).addView(v);

        // The id lets updateDebugInfo find this view later through findViewById.
        v.setId(R.id.kanas_debug_layout_page_info);
        v.bringToFront();
    }

    private void scheduleDebugRefresh() {
        if (Boolean.FALSE.equals(Kanas.getInstance().getConfig().showPageInfoView())) {
            return;
        }

        getMainHandler().post(this::updateDebugInfo);
    }

    private void updateDebugInfo() {
        // Refreshes the overlay of the most recently tracked activity only; a cleared reference or
        // a finishing activity is skipped.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View rootView = activity.getWindow().getDecorView();
        if (rootView == null) {
            return;
        }

        DebugInfoView v =
                (DebugInfoView) rootView.findViewById(R.id.kanas_debug_layout_page_info);
        if (v != null) {
            v.refresh();
        }
    }

    private Handler getMainHandler() {
        // Created lazily on first use, bound to the main looper whichever thread calls this.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    private void trackActivity(Activity activity) {
        Activity currentActivity = activityRef == null ? null : activityRef.get();
        // The reference is replaced only when the activity differs or was collected; a
        // WeakReference does not keep the activity from being garbage collected.
        if (currentActivity == null || currentActivity != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
