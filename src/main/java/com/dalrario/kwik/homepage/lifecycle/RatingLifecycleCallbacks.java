/*
 * Asks RatingTrigger whether to show a rating prompt each time the observed activity gains window
 * focus.
 */
package com.dalrario.kwik.homepage.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.experiment.rating.RatingTrigger;

/**
 * Rating lifecycle callbacks listen to window focus change to trigger rating.
 */
public final class RatingLifecycleCallbacks extends ActivityLifecycleAdapter {
  @Override
  public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
    super.onActivityWindowFocusChanged(activity, hasFocus);

    if (hasFocus) {
      // The cast requires the observed activity to be a HostActivity; losing focus does nothing.
      RatingTrigger.maybeShowRating((HostActivity) activity);
    }
  }
}
