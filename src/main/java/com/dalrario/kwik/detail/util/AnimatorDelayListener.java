/*
 * Turns an animator into a loop that restarts each time it ends, with an optional start delay
 * applied before each restart. onAnimationEnd stores the ended animator and posts delayedStartTask
 * through ThreadUtils3. The task starts the animator again unless a cancel came first.
 * onAnimationCancel stops the loop for good and drops any pending restart.
 */
package com.dalrario.kwik.detail.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalrario.util.ThreadUtils3;

public class AnimatorDelayListener extends AnimatorListenerAdapter {
    /**
     * Never reset to false, so after one cancel this listener will not restart anything again; a
     * fresh instance is needed.
     */
    private boolean cancelled;
    private long startDelay;
    private Animator animator;
    private Runnable delayedStartTask = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                // A delay of 0, as the no-argument constructor uses, leaves the animator's own
                // start delay unchanged.
                if (startDelay > 0) {
                    animator.setStartDelay(startDelay);
                }
                animator.start();
            }
        }
    };

    public AnimatorDelayListener(long delay) {
        startDelay = delay;
    }

    public AnimatorDelayListener() {
        this(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Android calls onAnimationEnd right after onAnimationCancel when an animator is
        // cancelled. This flag is what stops that end call from posting a restart.
        cancelled = true;
        ThreadUtils3.remove(delayedStartTask);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (!cancelled) {
            animator = animation;
            ThreadUtils3.post(delayedStartTask);
        }
    }
}
