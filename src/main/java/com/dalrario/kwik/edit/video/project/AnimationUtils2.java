/*
 * Fades a view fully in or out over 300 ms with a fast-out-slow-in curve.
 */
package com.dalrario.kwik.edit.video.project;

import android.view.View;

public final class AnimationUtils2 {
    public static void fadeIn(View v) {
        // Setting alpha first means the fade always runs its full range, even for a view that is
        // already visible.
        v.setAlpha(0.0f);
        v.animate().alpha(1.0f).setDuration(300).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
    }

    public static void fadeOut(View v) {
        v.setAlpha(1.0f);
        v.animate().alpha(0.0f).setDuration(300).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
    }
}
