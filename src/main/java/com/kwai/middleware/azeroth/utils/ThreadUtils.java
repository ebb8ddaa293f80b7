package com.kwai.middleware.azeroth.utils;

import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UiThreadUtils.post(runnable);
        }
    }
}
