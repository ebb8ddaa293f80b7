/*
 * Decides when to offer the rating dialog through alternative triggers; the server config's
 * mRatingDialogTriggerSource activates exactly one. Source 1 counts onAppStart calls, 2 counts
 * incrementSecondCounter calls, 3 accumulates timed foreground stretches, 4 matches a stored video
 * id, and 5 uses onEventCount or the second counter on a day after the first start. Counters and
 * timestamps live in RatingPrefs. isTriggerSource gates every trigger and also requires
 * RatingPrefs.isRatingShown to be true. After a show, that flag is set to false, which closes the
 * gate for all triggers.
 */
package com.dalrario.kwik.experiment.rating;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.RatingPrefs;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.NetworkUtils;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;

public final class RatingScheduler {
  @SuppressLint("CheckResult")
  public static void onAppStart(HostActivity activity) {
    // Counted on every call, even when source 1 is not active. Example: on the fifth call the
    // count reaches 5, and the dialog is scheduled 2 s later on the main thread.
    int downloadVideoNumber = RatingPrefs.getDownloadVideoNumber() + 1;
    RatingPrefs.setDownloadVideoNumber(downloadVideoNumber);
    if (isTriggerSource(1) && downloadVideoNumber >= 5) {
      // The flag is cleared before the delay, so a second call within that window fails the gate.
      RatingPrefs.setRatingShown(false);
      Observable.timer(2000, MILLISECONDS)
          .subscribeOn(AppSchedulers.ioScheduler)
          .observeOn(AppSchedulers.mainScheduler)
          .subscribe(o -> showDelayed(activity, o));
    }
  }

  /**
   * Shows on the activity captured when the timer was scheduled, even if it is no longer on top.
   */
  private static void showDelayed(HostActivity activity, Long o) {
    RatingTrigger.showRatingDialog(activity);
  }

  public static void tryShowOnTop() {
    HostActivity topActivity = Activities.getTopActivity();
    // The top activity is read at call time and skipped if it is finishing.
    if (topActivity != null && !topActivity.isFinishing()
        && isTriggerSource(2)
        && RatingPrefs.getShareVideoNumber() >= 2) {
      RatingPrefs.setRatingShown(false);
      RatingTrigger.showRatingDialog(topActivity);
    }
  }

  public static void incrementSecondCounter() {
    RatingPrefs.setShareVideoNumber(RatingPrefs.getShareVideoNumber() + 1);
  }

  @SuppressLint("CheckResult")
  public static void scheduleShow() {
    // Delays tryShowOnTop by 2 s: the timer runs on the io scheduler and the show happens back on
    // the main scheduler.
    Observable.timer(2000L, MILLISECONDS)
        .subscribeOn(AppSchedulers.ioScheduler)
        .observeOn(AppSchedulers.mainScheduler)
        .subscribe(o -> runScheduledShow(o));
  }

  private static void runScheduledShow(Long o) {
    tryShowOnTop();
  }

  /**
   * start is the caller's stretch start time. Example: 20 min stored plus 6 min since start gives
   * 26, which is over 25, so the dialog shows. toMinutes truncates, so a total of 25 min 59 s does
   * not show it.
   */
  public static void checkForegroundDuration(HostActivity topActivity, long start) {
    if (isTriggerSource(3)) {
      final long accumulateTime = RatingPrefs.getPlayVideoTime();
      final long currentTime = System.currentTimeMillis() - start;
      if (MILLISECONDS.toMinutes(accumulateTime + currentTime) > 25) {
        RatingPrefs.setRatingShown(false);
        RatingTrigger.showRatingDialog(topActivity);
      }
    }
  }

  /**
   * Applies the same 25-minute rule as checkForegroundDuration, but measures the current stretch
   * from the start time stored by startForegroundTimer.
   */
  public static void checkForegroundTime(HostActivity topActivity) {
    if (isTriggerSource(3)) {
      long accumulateTimeCash = RatingPrefs.getPlayVideoTime();
      long singleCurrentTime = System.currentTimeMillis() - RatingPrefs.getSingleStartPlayTime();
      if (MILLISECONDS.toMinutes(accumulateTimeCash + singleCurrentTime) > 25) {
        RatingPrefs.setRatingShown(false);
        RatingTrigger.showRatingDialog(topActivity);
      }
    }
  }

  public static void startForegroundTimer() {
    // A stored value of 0 means no stretch is running. An existing start is kept, so repeated
    // calls do not restart the timing.
    if (RatingPrefs.getSingleStartPlayTime() == 0) {
      RatingPrefs.setSingleStartPlayTime(System.currentTimeMillis());
    }
  }

  public static void addForegroundTime(long t) {
    RatingPrefs.setPlayVideoTime(RatingPrefs.getPlayVideoTime() + t);
  }

  public static void stopForegroundTimer() {
    // Adds the elapsed stretch to the total and clears the start to 0, so the same stretch is not
    // counted twice.
    if (RatingPrefs.getSingleStartPlayTime() != 0) {
      RatingPrefs.setPlayVideoTime(RatingPrefs.getPlayVideoTime() + (System.currentTimeMillis() - RatingPrefs.getSingleStartPlayTime()));
      RatingPrefs.setSingleStartPlayTime(0L);
    }
  }

  public static void checkTriggerTag(HostActivity topActivity, String videoId) {
    // Shows only for the video id recorded by setTriggerTag. Here the flag is cleared after the
    // show request instead of before it.
    if (isTriggerSource(4) && TextUtils.equals(RatingPrefs.getFirstPostVideoId(), videoId)) {
      RatingTrigger.showRatingDialog(topActivity);
      RatingPrefs.setRatingShown(false);
    }
  }

  public static void setTriggerTag(String videoId) {
    // Keeps only the first id: once an id is stored, later calls leave it unchanged.
    if (TextUtils.equals(RatingPrefs.getFirstPostVideoId(), "")) {
      RatingPrefs.setFirstPostVideoId(videoId);
    }
  }

  public static void onEventCount(HostActivity topActivity) {
    // Incremented on every call. Example: within 3 days of install, on a calendar day after the
    // first start, the 100th call shows the dialog.
    int playNumberCount = RatingPrefs.getPlayVideoNumber() + 1;
    RatingPrefs.setPlayVideoNumber(playNumberCount);
    if (isTriggerSource(5) && isNewDaySinceInstall() && playNumberCount >= 100) {
      RatingTrigger.showRatingDialog(topActivity);
      RatingPrefs.setRatingShown(false);
    }
  }

  public static void checkEventCountOnly(HostActivity topActivity) {
    if (isTriggerSource(5)
        && isNewDaySinceInstall() && RatingPrefs.getShareVideoNumber() >= 2) {
      RatingTrigger.showRatingDialog(topActivity);
      RatingPrefs.setRatingShown(false);
    }
  }

  /**
   * Either count is enough here: 2 for the second counter, or 100 for the counter kept by
   * onEventCount.
   */
  public static void checkEventCountOrTotal(HostActivity topActivity) {
    if (isTriggerSource(5)
        && isNewDaySinceInstall() && (RatingPrefs.getShareVideoNumber() >= 2 || RatingPrefs.getPlayVideoNumber() >= 100)) {
      RatingTrigger.showRatingDialog(topActivity);
      RatingPrefs.setRatingShown(false);
    }
  }

  private static boolean isTriggerSource(int source) {
    // Every condition must hold. The day count truncates to whole days, so < 3 covers roughly the
    // first 72 hours after the first start.
    return getDaysSinceInstall() < 3
        && !CachedLoginInfo.isHasRatingSuccess()
        && CachedLoginInfo.getCancelRatingCount() < 3
        && RatingPrefs.isRatingShown()
        && source == ExperimentManager.getInstance().getConfig().mRatingDialogTriggerSource
        && NetworkUtils.isNetworkAvailable();
  }

  @SuppressLint("SimpleDateFormat")
  private static boolean isNewDaySinceInstall() {
    // Compares calendar dates in the default time zone. It becomes true from the first midnight
    // after the first start: a first start at 23:50 makes 00:10 on the next day count, even though
    // getDaysSinceInstall is still 0.
    return !(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        .equals(new SimpleDateFormat("yyyy-MM-dd").format(RatingPrefs.getFirstStartTimestamp()))) &&
        getDaysSinceInstall() < 3;
  }

  public static int getDaysSinceInstall() {
    // Truncates to whole days; 71 hours gives 2.
    return (int) MILLISECONDS.toDays(System.currentTimeMillis() - RatingPrefs.getFirstStartTimestamp());
  }
}
