/*
 * Builds the horizontal slide-and-fade transitions used to swap two views, one method per
 * direction. Each returns a set that first slides currentView in from one side while fading it in,
 * and slides nextView out the other way while fading it out, both linear over 300 ms. Then, after
 * a further 300 ms delay, it fades currentView out over 300 ms, so a full run lasts 900 ms. Slide
 * distances come from each view's measured width at the moment the animator is built.
 */
package com.dalrario.kwik.filter.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalrario.util.AnimatorUtils;

public final class FilterAnimations {
    /**
     * currentView enters from the left and nextView leaves to the right; for a 400 px wide
     * currentView its translationX runs from -400 to 0.
     */
    public static Animator createPreviousTransition(View currentView, View nextView) {
        AnimatorSet animatorSet = new AnimatorSet();

        // A view that has not been measured yet has width 0, so it only fades and does not move.
        PropertyValuesHolder enterTransition = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, -currentView.getMeasuredWidth(), 0);
        PropertyValuesHolder alphaTransition =
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
        ObjectAnimator enterAnimation = ObjectAnimator.ofPropertyValuesHolder(
                currentView, enterTransition, alphaTransition);

        PropertyValuesHolder exitTransition = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0, nextView.getMeasuredWidth());
        PropertyValuesHolder exitAlphaTransition =
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        ObjectAnimator exitAnimation =
                ObjectAnimator.ofPropertyValuesHolder(nextView, exitTransition, exitAlphaTransition);

        AnimatorSet transitions = new AnimatorSet();
        transitions.setDuration(300);
        transitions.setInterpolator(new LinearInterpolator());
        transitions.playTogether(enterAnimation, exitAnimation);

        // This step runs only after transitions ends and waits a further 300 ms. It then fades the
        // view that just entered back to alpha 0, so both views end invisible.
        ObjectAnimator waitForStasianAnimation = ObjectAnimator.ofFloat(
                currentView, View.ALPHA, 1f, 0f);
        waitForStasianAnimation.setInterpolator(new LinearInterpolator());
        waitForStasianAnimation.setDuration(300);
        waitForStasianAnimation.setStartDelay(300);

        animatorSet.playSequentially(transitions, waitForStasianAnimation);
        // The set and both views are passed to AnimatorUtils.attachHardwareLayer, and its result
        // is what callers start.
        return AnimatorUtils.attachHardwareLayer(animatorSet, currentView, nextView);
    }

    /**
     * Mirror of createPreviousTransition: currentView enters from the right, with translationX
     * going from +width to 0, and nextView leaves to the left.
     */
    public static Animator createNextTransition(View currentView, View nextView) {
        AnimatorSet animatorSet = new AnimatorSet();

        PropertyValuesHolder enterTransition = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                currentView.getMeasuredWidth(), 0);
        PropertyValuesHolder alphaTransition = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
        ObjectAnimator enterAnimation = ObjectAnimator.ofPropertyValuesHolder(
                currentView, enterTransition, alphaTransition);

        PropertyValuesHolder exitTransition = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
                0, -nextView.getMeasuredWidth());
        PropertyValuesHolder exitAlphaTransition = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        ObjectAnimator exitAnimation =
                ObjectAnimator.ofPropertyValuesHolder(nextView, exitTransition, exitAlphaTransition);

        AnimatorSet transitions = new AnimatorSet();
        transitions.setDuration(300);
        transitions.setInterpolator(new LinearInterpolator());
        transitions.playTogether(enterAnimation, exitAnimation);

        ObjectAnimator waitForStasianAnimation =
                ObjectAnimator.ofFloat(currentView, View.ALPHA, 1f, 0f);
        waitForStasianAnimation.setInterpolator(new LinearInterpolator());
        waitForStasianAnimation.setDuration(300);
        waitForStasianAnimation.setStartDelay(300);

        animatorSet.playSequentially(transitions, waitForStasianAnimation);
        return AnimatorUtils.attachHardwareLayer(animatorSet, currentView, nextView);
    }
}
