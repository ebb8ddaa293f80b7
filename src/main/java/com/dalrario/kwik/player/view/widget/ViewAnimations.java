/*
 * Holds static helpers that pop a view in or out. Showing fades from transparent while shrinking
 * from 1.6x to normal size over 150 ms. Hiding reverses that and then marks the view INVISIBLE.
 */
package com.dalrario.kwik.player.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.PathInterpolator;

public final class ViewAnimations {
  public static void fadeIn(final View view) {
    // Cancels any running animation so that the new one starts from the values set below.
    view.animate().cancel();
    // PathInterpolator exists only from Lollipop on; older devices use the accelerate-decelerate
    // curve.
    final BaseInterpolator interpolator = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        ? new PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
        : new AccelerateDecelerateInterpolator();
    view.setAlpha(0.0f);
    view.setScaleX(1.6f);
    view.setScaleY(1.6f);
    view.animate().alpha(1).scaleX(1).scaleY(1)
        .setInterpolator(interpolator)
        .setDuration(150).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The view becomes visible only once the animation starts, already at zero alpha.
        view.setVisibility(View.VISIBLE);
      }
    }).start();
  }

  public static void hideWithAnimation(final View view, boolean withAnimate) {
    view.animate().cancel();
    if (withAnimate) {
      final BaseInterpolator interpolator = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          ? new PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
          : new AccelerateDecelerateInterpolator();
      view.animate().alpha(0).scaleX(1.6f).scaleY(1.6f)
          .setInterpolator(interpolator)
          .setDuration(150).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // INVISIBLE keeps the view's layout space.
          view.setVisibility(View.INVISIBLE);
        }
      }).start();
    } else {
      // Hides the view at once and leaves its alpha and scale unchanged.
      view.setVisibility(View.INVISIBLE);
    }
  }
}
