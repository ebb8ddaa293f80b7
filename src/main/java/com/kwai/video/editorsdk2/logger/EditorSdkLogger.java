package com.kwai.video.editorsdk2.logger;

import android.util.Log;

/**
 * The editor SDK's log: lines go to the debug logger that the app set, or to Android Log when none
 * is set.
 */
public class EditorSdkLogger {
    private static final String DEFAULT_TAG = "EditorSdk2";
    private static volatile EditorSdkDebugLogger debugLogger;

    public static void setDebugLogger(EditorSdkDebugLogger logger) {
        debugLogger = logger;
    }

    public static void v(String tag, String message) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.v(tag, message, null);
        } else {
            Log.v(tag, message);
        }
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.d(tag, message, null);
        } else {
            Log.d(tag, message);
        }
    }

    public static void i(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void i(String tag, String message) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.i(tag, message, null);
        } else {
            Log.i(tag, message);
        }
    }

    public static void w(String message) {
        w(DEFAULT_TAG, message);
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable throwable) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.w(tag, message, throwable);
        } else {
            Log.w(tag, message, throwable);
        }
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        EditorSdkDebugLogger logger = debugLogger;
        if (logger != null) {
            logger.e(tag, message, throwable);
        } else {
            Log.e(tag, message, throwable);
        }
    }
}
