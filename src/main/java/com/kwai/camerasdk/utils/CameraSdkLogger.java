package com.kwai.camerasdk.utils;

/**
 * Hands each message of the sdk's log to the logger the host app sets, beside the native log.
 */
public class CameraSdkLogger {

    public interface Logger {
        void log(String message);
    }

    private static volatile Logger logger;

    public static void setLogger(Logger logger) {
        CameraSdkLogger.logger = logger;
    }

    public static void log(String message) {
        Logger current = logger;
        if (current != null) {
            current.log(message);
        }
    }
}
