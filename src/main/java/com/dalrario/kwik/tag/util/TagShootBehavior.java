/*
 * Animates the attached view's vertical translation from nested scroll callbacks, so it slides out
 * during one scroll direction and slides back on the other. The callbacks pick a target offset,
 * and animateTranslationY runs at most one 300 ms animation at a time, tracked in the shared
 * animator field.
 */
package com.dalrario.kwik.tag.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public final class TagShootBehavior extends CoordinatorLayout.Behavior<View> {

    ObjectAnimator animator;

    public TagShootBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout c, View child, View d, View target, int nestedScrollAxes, int type) {
        // Only a purely vertical nested scroll is claimed here, and other axis values fall back to
        // the superclass decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(c, child, d, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Deltas from 1 to 10 are ignored, so small drags do not start the slide. For example, a
        // parent of 1920 px with the child's top at 1700 gives a target translation of 220, which
        // places the child just below the bottom edge.
        if (dy > 10) {
            // slide the view out below the bottom edge
            animateTranslationY(child, coordinatorLayout.getMeasuredHeight() - child.getTop());
        } else if (dy < 0) {
            // bring the view back
            animateTranslationY(child, coordinatorLayout.getScrollY());
        }
    }

    private void animateTranslationY(View v, float translationY) {
        if (v.getTranslationY() == translationY) {
            return;
        }
        // A request that arrives while an animation runs is dropped, not queued, so a quick
        // reverse scroll during the 300 ms slide leaves the view where that animation ends.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getTranslationY(), translationY).setDuration(300);
        animator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        animator.start();
    }
}
