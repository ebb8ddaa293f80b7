/*
 * Calls DelayedTasks.release() when the observed activity is destroyed, after the adapter's own
 * destroy handling has run.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.util.transition.DelayedTasks;

/**
 * ActivityLifecycleCallbacks to release DelayedTask.
 */
public final class ReleaseOnDestroyCallbacks extends ActivityLifecycleAdapter {

  @Override
  public void onActivityDestroyed(Activity activity) {
    super.onActivityDestroyed(activity);
    DelayedTasks.release();
  }
}
