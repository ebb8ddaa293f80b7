/*
 * Animates a view to a trim event's vertical offset and height over the event's duration, scaling
 * uniformly.
 */
package com.dalrario.kwik.edit.video.project;

import android.view.View;

import com.dalrario.kwik.edit.video.panel.event.TrimEvent;

public final class ViewTransitionUtils {
  public static void animateView(View target, TrimEvent event) {
    float scale;
    // The view only shrinks: target height 400 against layout height 800 gives scale 0.5, while a
    // taller target keeps scale 1.
    if (event.mTargetHeight > target.getLayoutParams().height) {
      scale = 1.f;
    } else {
      scale = (float) event.mTargetHeight / target.getLayoutParams().height;
    }
    target.animate()
        .translationY(event.mTranslationY)
        .scaleX(scale)
        .scaleY(scale)
        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
        .setDuration(event.mDuration)
        .start();
  }
}
