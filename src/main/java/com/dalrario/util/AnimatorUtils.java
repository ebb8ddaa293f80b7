/*
 * Switches the given views to hardware layers while an Animator runs and returns the same animator
 * for chaining. A listener added to the animator sets each view back to LAYER_TYPE_NONE when the
 * animation ends.
 */
package com.dalrario.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorUtils {

    /**
     * attach一个监听器到{@code animator}上，使得动画播放完成以后，这些view的图层类型恢复
     */
    public static Animator attachHardwareLayer(Animator animator, final View... views) {
        // A null or empty views array leaves the animator untouched and adds no listener.
        if (views != null && views.length != 0) {
            for (View v : views) {
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    for (View v : views) {
                        v.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            });
        }
        return animator;
    }
}
