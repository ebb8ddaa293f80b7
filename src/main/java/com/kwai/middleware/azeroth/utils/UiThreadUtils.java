package com.kwai.middleware.azeroth.utils;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
