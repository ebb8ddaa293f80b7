/*
 * Gives a view pressed-state feedback by installing a touch listener. On press the view shrinks to
 * 85% scale or fades to 30% alpha, and on release or cancel it animates back, each over 150 ms.
 * The listener returns false, so the touch still reaches the view's own handling, such as clicks.
 * Both methods use the view's single OnTouchListener slot, so a later call replaces any listener
 * set before, including the other feedback.
 */
package com.dalrario.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class TouchFeedbackUtils {

    public static void setScaleFeedback(View view) {
        setScaleFeedback(view, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setScaleFeedback(final View view, final Runnable preBlock) {
        view.setOnTouchListener((v, motionEvent) -> {
            int action = motionEvent.getAction();
            // getAction is not masked, so pointer-down and pointer-up events of further fingers
            // fall to default and are ignored.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The optional preBlock runs on every press, before the shrink starts.
                    if (preBlock != null) {
                        preBlock.run();
                    }
                    view.animate().scaleX(0.85f).scaleY(0.85f)
                            .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                            .setDuration(150).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Stops the press animation where it is, so the return to full size starts
                    // from the current scale.
                    view.animate()
                            .cancel();
                    view.animate().scaleX(1f).scaleY(1f)
                            .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                            .setDuration(150).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public static void setAlphaFeedback(View view) {
        setAlphaFeedback(view, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setAlphaFeedback(final View view, final Runnable preBlock) {
        view.setOnTouchListener((v, motionEvent) -> {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (preBlock != null) {
                        preBlock.run();
                    }
                    view.animate().alpha(0.3f)
                            .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                            .setDuration(150).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate()
                            .cancel();
                    view.animate().alpha(1f)
                            .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                            .setDuration(150).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }
}
