/*
 * Slides a view vertically over 300 ms on a fast-out-slow-in curve. slideIn moves the view to zero
 * offset and slideOut moves it down by its measured height. Each method makes the view visible
 * first and returns early when the view already sits exactly at its target.
 */
package com.dalrario.kwik.draft.storage;

import android.view.View;

public final class DraftViewAnimator {
  public static void slideIn(final View view) {
    if (view.getTranslationY() == 0) {
      return;
    }
    view.setVisibility(View.VISIBLE);
    view.animate()
        .translationY(0)
        .setDuration(300)
        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
        .start();
  }

  public static void slideOut(final View view) {
    if (view.getTranslationY() == view.getMeasuredHeight()) {
      return;
    }
    view.setVisibility(View.VISIBLE);
    view.animate()
        .translationY(view.getMeasuredHeight())
        .setDuration(300)
        .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
        .start();
  }
}
