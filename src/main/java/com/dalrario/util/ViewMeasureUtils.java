/*
 * Runs a task once a view has a measured size. If its width or height is already positive, the
 * task runs at once. Otherwise it runs on the first global layout in which the view is measured,
 * after which the listener removes itself so the task runs only once.
 */
package com.dalrario.util;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewMeasureUtils {

    public static void runWhenMeasured(final View view, final Runnable runnable) {
        if (view.getMeasuredWidth() > 0 || view.getMeasuredHeight() > 0) {
            runnable.run();
        } else {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getMeasuredWidth() > 0 || view.getMeasuredHeight() > 0) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        runnable.run();
                    }
                }
            });
        }
    }
}
