package com.dalrario.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one handler.
 */
public class ThreadUtils3 {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected ThreadUtils3() {
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * On the main thread the runnable runs at once; from another thread it is posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (ThreadUtils2.isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void postToMain(Runnable runnable) {
        post(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public static void removeUiCallbacks(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public static void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
