package com.kwai.video.ksuploaderkit;

/**
 * Holds the logger that the uploader kit writes its logs to.
 */
public class KSUploaderKitLog {
    private static KSUploaderKitLogger sLogger;

    public static void setKSUploaderKitLogger(KSUploaderKitLogger logger) {
        sLogger = logger;
    }
}
