/*
 * Runs a 500 ms transition that moves a cover view between a caller-given target rectangle and its
 * own laid-out place, while a sheet slides and fades and a background color fades. show plays the
 * cover from the target rect back to its layout position while the sheet rises from below by its
 * own height and fades in; hide plays the same values in reverse. visibleRect is captured once,
 * during show, and hide reuses it, so hide relies on show having run first. If the cover has not
 * been measured yet, show waits for one global layout pass, reshapes targetRect to the cover's
 * aspect ratio and then calls itself again.
 */
package com.dalrario.kwik.publish.cover.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalrario.util.AnimatorUtils;

public final class CoverAnimator {
  private final View background;
  private final View sheet;
  private final View coverView;
  /**
   * Cover bounds in window coordinates from getGlobalVisibleRect; empty until show first measures
   * them.
   */
  private final Rect visibleRect = new Rect();
  /**
   * Holds its own copy of the caller's rect values, so reshaping it in show leaves the caller's
   * object unchanged.
   */
  private final Rect targetRect = new Rect();
  /**
   * Set true when the show or hide set starts; each set's end listener clears it.
   */
  private boolean showing;
  private boolean hiding;

  public CoverAnimator(View background, View sheet, View coverView, Rect targetRect) {
    this.background = background;
    this.sheet = sheet;
    this.coverView = coverView;
    this.targetRect.set(targetRect);
  }

  public void show(Animator.AnimatorListener listener) {
    showing = true;
    // A zero measured size means layout has not happened yet, and the ratio and scale maths below
    // would divide by zero.
    if (coverView.getMeasuredWidth() == 0 || coverView.getMeasuredHeight() == 0) {
      // Wait for layout, then fit the target rect to the cover's aspect ratio and retry
      coverView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed first so this runs only once; by the time the retry below runs, layout is done
          // and the measured path is taken.
          coverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          coverView.getGlobalVisibleRect(visibleRect);
          float dstRatio = targetRect.width() / (float) targetRect.height();
          float visibleRatio = visibleRect.width() / (float) visibleRect.height();
          // Keeps whichever side fits and resizes the other to the cover's ratio about the target
          // centre: target (0,0,200,100) with a 100x100 cover gives ratio 2 > 1, so the width
          // stays 200, h = 200 and the rect becomes (0,-50,200,150).
          if (dstRatio > visibleRatio) {
            int l = targetRect.left;
            int r = targetRect.right;
            int w = targetRect.width();
            int h = (int) (w * (visibleRect.height() / (float) visibleRect.width()));
            int t = targetRect.centerY() - h / 2;
            int b = targetRect.centerY() + h / 2;
            targetRect.set(l, t, r, b);
          } else {
            int h = targetRect.height();
            int w = (int) (h * (visibleRect.width() / (float) visibleRect.height()));
            int l = targetRect.centerX() - w / 2;
            int r = targetRect.centerX() + w / 2;
            int t = targetRect.top;
            int b = targetRect.bottom;
            targetRect.set(l, t, r, b);
          }
          // visibleRect is filled now, so the retry skips the isEmpty capture and reuses these
          // bounds.
          show(listener);
        }
      });
      return;
    }
    // Captured only once, so later calls animate against the first recorded position.
    if (visibleRect.isEmpty()) {
      coverView.getGlobalVisibleRect(visibleRect);
    }
    // Offsets move the cover's centre onto the target's centre: a target centre (100,50) and a
    // cover centre (300,400) give -200 and -350.
    float translationX = targetRect.centerX() - visibleRect.centerX();
    float translationY = targetRect.centerY() - visibleRect.centerY();
    float scaleX = targetRect.width() / (float) visibleRect.width();
    float scaleY = targetRect.height() / (float) visibleRect.height();
    // Values run from the target placement to 0 and 1, so the cover lands at its laid-out position
    // and size.
    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationX, 0);
    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translationY, 0);
    PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX, 1);
    PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY, 1);
    ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(coverView, holder1, holder2, holder3, holder4);

    // Pushed down by its own height before the animators are built, so holder5 reads this offset
    // as its start.
    sheet.setTranslationY(sheet.getMeasuredHeight());
    PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, sheet.getTranslationY(), 0);
    PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
    ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(sheet, holder6, holder5);

    // ArgbEvaluator blends each channel, so alpha rises from 0 to FF while RGB stays white, and
    // the background fades in as opaque white.
    ValueAnimator bgTransAnim = ValueAnimator.ofObject(
        new ArgbEvaluator(),
        0xFFFFFF,
        0xFFFFFFFF);
    bgTransAnim.addUpdateListener(anim -> updateBackgroundColor(anim));

    AnimatorSet animSet = new AnimatorSet();
    // The interpolator and duration set on the set apply to every child animator.
    animSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
    animSet.setDuration(500);
    // The caller's listener is added before the flag-clearing one, so it is notified first.
    animSet.addListener(listener);
    animSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        showing = false;
      }
    });
    animSet.playTogether(anim1, anim2, bgTransAnim);
    // The set and all three views are passed to AnimatorUtils.attachHardwareLayer, and the
    // animator it returns is the one started.
    AnimatorUtils.attachHardwareLayer(animSet, background, coverView, sheet).start();
  }

  /**
   * ArgbEvaluator yields a boxed Integer, which the cast unboxes into a color int.
   */
  private void updateBackgroundColor(ValueAnimator anim) {
    int color = (int) anim.getAnimatedValue();
    background.setBackgroundColor(color);
  }

  /**
   * Expects show to have captured visibleRect; hide never measures the cover itself.
   */
  public void hide(Animator.AnimatorListener listener) {
    hiding = true;
    float translationX = targetRect.centerX() - visibleRect.centerX();
    float translationY = targetRect.centerY() - visibleRect.centerY();
    float scaleX = targetRect.width() / (float) visibleRect.width();
    float scaleY = targetRect.height() / (float) visibleRect.height();
    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, translationX);
    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, translationY);
    PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, scaleX);
    PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, scaleY);
    ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(coverView, holder1, holder2, holder3, holder4);

    // Starts from the sheet's current offset rather than zero, so the slide continues from
    // wherever the sheet is now.
    PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, sheet.getTranslationY(), sheet.getMeasuredHeight());
    PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat(View.ALPHA, 1, 0);
    ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(sheet, holder6, holder5);

    // Reverse of the show fade: alpha drops from FF to 0 with RGB held at white.
    ValueAnimator bgTransAnim = ValueAnimator.ofObject(
        new ArgbEvaluator(),
        0xFFFFFFFF,
        0xFFFFFF);
    bgTransAnim.addUpdateListener(anim -> updateBackgroundColor2(anim));

    AnimatorSet animSet = new AnimatorSet();
    animSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
    animSet.setDuration(500);
    animSet.addListener(listener);
    animSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hiding = false;
      }
    });
    animSet.playTogether(anim1, anim2, bgTransAnim);
    AnimatorUtils.attachHardwareLayer(animSet, background, coverView, sheet).start();
  }

  /**
   * Same as updateBackgroundColor; used only by the hide fade.
   */
  private void updateBackgroundColor2(ValueAnimator anim) {
    int color = (int) anim.getAnimatedValue();
    background.setBackgroundColor(color);
  }
}
