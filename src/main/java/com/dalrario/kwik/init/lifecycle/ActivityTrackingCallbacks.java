/*
 * Detects when the home HostActivity has started up and finished loading, and tells InitManager
 * about each once until the next home activity is created. Creating the home activity resets two
 * flags, enables InitStatsReporter and arms fallback timers. The first pre-draw of the content
 * view and a LifecycleMarker posted on EventBus give the earlier signals. Whichever path reaches
 * notifyStartupComplete or notifyFirstFrame first calls InitManager, the flags drop later
 * arrivals, and notifyFirstFrame also flushes the collected init timings.
 */
package com.dalrario.kwik.init.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;
import com.dalrario.kwik.init.InitManager;
import com.dalrario.kwik.init.timing.InitStatsReporter;
import com.dalrario.kwik.module.impl.ModuleFilter;
import com.dalrario.util.ThreadUtils3;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ActivityTrackingCallbacks extends ActivityLifecycleAdapter2 {
  private static final long firstCheckDelayMillis = TimeUnit.SECONDS.toMillis(5);
  private static final long secondCheckDelayMillis = TimeUnit.SECONDS.toMillis(10);

  private InitManager callbacks;
  private boolean foregroundNotified;
  private boolean backgroundNotified;

  public ActivityTrackingCallbacks(InitManager callbacks) {
    this.callbacks = callbacks;
    // Registering in the constructor lets a LifecycleMarker arrive as soon as the instance exists;
    // onEvent then runs on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    watchFirstDraw(activity);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LifecycleMarker marker) {
    notifyFirstFrame();
  }

  private void watchFirstDraw(final Activity activity) {
    if (!(activity instanceof HostActivity)) {
      return;
    }
    if (!ModuleFilter.isHomeActivity(activity)) {
      return;
    }
    // Reset here so a recreated home activity reports again, even after an earlier one already
    // did.
    foregroundNotified = false;
    backgroundNotified = false;

    scheduleDelayedChecks();

    final View view = activity.findViewById(android.R.id.content);
    // The listener removes itself on its first call, so the 5-second check after first draw is
    // scheduled once per activity; the check skips the callback if the activity is finishing by
    // then.
    view.getViewTreeObserver().addOnPreDrawListener(
        new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            ThreadUtils3.postDelayed(new Runnable() {
              @Override
              public void run() {
                onDelayedCheck(activity);
              }
            }, firstCheckDelayMillis);
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
          }

          private void onDelayedCheck(Activity activity) {
            if (!activity.isFinishing()) {
              notifyStartupComplete();
            }
          }
        }
    );
  }

  /**
   * These fallbacks are timed from activity creation: startup-complete at 5 s and load-finished at
   * 10 s, unless an earlier signal already sent them. Example: a LifecycleMarker at 2 s calls
   * onHomeLoadFinished and flushes, and the 10 s post then returns at once.
   */
  private void scheduleDelayedChecks() {
    InitStatsReporter.enable();
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        notifyStartupComplete();
      }
    }, firstCheckDelayMillis);
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        notifyFirstFrame();
      }
    }, secondCheckDelayMillis);
  }

  private void notifyStartupComplete() {
    if (backgroundNotified) {
      return;
    }
    backgroundNotified = true;
    callbacks.onHomeActivityDisplayed();
  }

  private void notifyFirstFrame() {
    if (foregroundNotified) {
      return;
    }
    foregroundNotified = true;
    callbacks.onHomeLoadFinished();
    InitStatsReporter.flush();
  }
}
