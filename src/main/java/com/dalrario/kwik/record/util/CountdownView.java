/*
 * Shows a full-screen 3-2-1 countdown over the activity window and reports its progress to a
 * listener supplied by the caller. start builds a centered bold text view inside a new frame
 * layout, adds that layer to the window's decor view, and plays six scale animations in sequence:
 * for each number, an enter that grows it from zero and an exit that shrinks it back. The overlay
 * is removed when the set ends, and cancel stops a running countdown.
 */
package com.dalrario.kwik.record.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class CountdownView {
  private final HostActivity activity;
  private Animator animator;

  public CountdownView(HostActivity activity) {
    this.activity = activity;
  }

  /**
   * Ignored while a countdown is already running, so repeated calls cannot stack overlays; after
   * one ends or is cancelled, a new call builds a fresh overlay.
   */
  public void start(Animator.AnimatorListener listener) {
    if (isAnimating()) {
      return;
    }

    TextView textView = new TextView(activity);
    textView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_87));
    textView.setTypeface(Typeface.DEFAULT_BOLD);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 98);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    textView.setLayoutParams(params);

    FrameLayout frameLayout = new FrameLayout(activity);
    frameLayout.addView(textView);
    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // The decor view is cast to ViewGroup so the full-size overlay sits above all of the
    // activity's content.
    final View decorView = activity.getWindow().getDecorView();
    ((ViewGroup) decorView).addView(frameLayout);

    List<Animator> animatorChain = new ArrayList<>();
    // Counts from 3 down to 1, giving six animators of 500 ms each, so a full run lasts about 3
    // seconds.
    for (int i = 3; i > 0; i--) {
      animatorChain.add(createEnterAnimator(textView, i));
      animatorChain.add(createExitAnimator(textView, i));
    }

    AnimatorSet animatorSet = new AnimatorSet();
    // The caller's listener is added first; the second listener removes the overlay when the set
    // ends, which on Android also happens after cancel.
    animatorSet.addListener(listener);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ((ViewGroup) decorView).removeView(frameLayout);
      }
    });
    // playSequentially starts each animator only after the previous one finishes, so the text is
    // never driven by two animations at once.
    animatorSet.playSequentially(animatorChain);
    animatorSet.start();

    // Kept so that isAnimating and cancel can reach the running set.
    this.animator = animatorSet;
  }

  public void cancel() {
    if (!isAnimating()) {
      return;
    }
    animator.cancel();
  }

  /**
   * False before the first start and after the set has ended or been cancelled.
   */
  private boolean isAnimating() {
    return animator != null && animator.isRunning();
  }

  /**
   * The text switches to the new number when the enter animation starts, while the view is still
   * at zero scale, so the change is not seen.
   */
  private Animator createEnterAnimator(final TextView view, final int number) {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)
    );
    animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
    animator.setDuration(500);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setText(String.valueOf(number));
      }
    });
    return animator;
  }

  /**
   * Shrinks the current number from full size to zero over 500 ms, leaving the view invisible
   * before the next enter.
   */
  private Animator createExitAnimator(final TextView view, final int number) {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f)
    );
    animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
    animator.setDuration(500);
    return animator;
  }
}
