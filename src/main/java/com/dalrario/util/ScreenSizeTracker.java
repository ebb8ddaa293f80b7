package com.dalrario.util;

import android.app.Activity;
import android.view.View;

import java.util.WeakHashMap;

/**
 * Follows the size of each attached activity's window as it is laid out, so the latest window
 * size is known even after a rotation, a split screen or a fold changes it.
 */
public final class ScreenSizeTracker {
    private static final WeakHashMap<Activity, View.OnLayoutChangeListener> LISTENERS =
            new WeakHashMap<>();
    private static int windowWidth;
    private static int windowHeight;

    private ScreenSizeTracker() {
    }

    /**
     * Called while the activity is created; the listener goes on its window once onCreate has set
     * the content, so the window's features are not fixed early.
     */
    public static void attach(final Activity activity) {
        if (LISTENERS.containsKey(activity)) {
            return;
        }
        final View.OnLayoutChangeListener listener =
                (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    windowWidth = right - left;
                    windowHeight = bottom - top;
                };
        LISTENERS.put(activity, listener);
        ThreadUtils3.post(() -> {
            View decorView = activity.getWindow().peekDecorView();
            if (LISTENERS.get(activity) == listener && decorView != null) {
                decorView.addOnLayoutChangeListener(listener);
            }
        });
    }

    public static void detach(Activity activity) {
        View.OnLayoutChangeListener listener = LISTENERS.remove(activity);
        View decorView = activity.getWindow().peekDecorView();
        if (listener != null && decorView != null) {
            decorView.removeOnLayoutChangeListener(listener);
        }
    }
}
