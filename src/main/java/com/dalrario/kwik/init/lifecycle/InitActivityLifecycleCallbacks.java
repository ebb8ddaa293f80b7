/*
 * Turns per-activity callbacks into app-level events for InitManager by counting live and started
 * activities. createdCount drives the first-created and all-destroyed dispatches; startedCount
 * with the isForeground flag drives foreground and background. isForeground starts true and means
 * a foreground dispatch may come next, so the two dispatches alternate. Starting A and B and then
 * stopping both gives one dispatchForeground at A's start and one dispatchBackground when the
 * count falls to 0.
 */
package com.dalrario.kwik.init.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;
import com.dalrario.kwik.init.InitManager;

public final class InitActivityLifecycleCallbacks extends ActivityLifecycleAdapter2 {
  private InitManager callbacks;
  private int startedCount;
  private int createdCount;
  private boolean isForeground = true;

  public InitActivityLifecycleCallbacks(InitManager callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    callbacks.dispatchActivityCreated(activity);
    // Checked before the increment, so only the activity that moves the count from 0 to 1 triggers
    // it; this repeats if all activities are destroyed and a new one is created.
    if (createdCount == 0) {
      callbacks.dispatchFirstActivityCreated(activity);
    }
    createdCount++;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    startedCount++;
    notifyForeground();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    startedCount--;
    if (startedCount <= 0) {
      notifyBackground();
    }

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    createdCount--;
    callbacks.dispatchActivityDestroyed(activity);
    if (createdCount == 0) {
      callbacks.dispatchAllActivityDestroyed();
    }
  }

  private void notifyForeground() {
    if (!isForeground) {
      return;
    }
    isForeground = false;
    callbacks.dispatchForeground();
  }

  private void notifyBackground() {
    if (isForeground) {
      return;
    }
    isForeground = true;
    callbacks.dispatchBackground();
  }
}
