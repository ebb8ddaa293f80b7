package com.kwai.video.ksvodplayerkit.b;

import android.util.Log;

/**
 * The kit's log: lines go to the delegate set with a(a_2), else to android.util.Log.
 */
public final class b_2 {
    private static volatile a_2 delegate;

    private b_2() {
    }

    public static void a(a_2 logger) {
        delegate = logger;
    }

    public static void info(String tag, String msg) {
        a_2 logger = delegate;
        if (logger != null) {
            logger.b(tag, msg, null);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        a_2 logger = delegate;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
