package com.kwai.video.ksvodplayerkit.b;

import android.util.Log;

/**
 * The kit's log: lines go to the delegate set with setDelegate, else to android.util.Log.
 */
public final class KSVodLogger {
    private static volatile KSVodLogDelegate delegate;

    private KSVodLogger() {
    }

    public static void setDelegate(KSVodLogDelegate logger) {
        delegate = logger;
    }

    public static void info(String tag, String msg) {
        KSVodLogDelegate logger = delegate;
        if (logger != null) {
            logger.i(tag, msg, null);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        KSVodLogDelegate logger = delegate;
        if (logger != null) {
            logger.e(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }
}
