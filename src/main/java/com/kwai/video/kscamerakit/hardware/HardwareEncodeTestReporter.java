/*
 * Sends hardware-encode test outcomes to Logger under one tag, each message prefixed with the
 * attempt number. Successes and timeouts go at verbose level; failures and storage errors go at
 * error level with the throwable attached.
 */
package com.kwai.video.kscamerakit.hardware;

import com.kwai.video.kscamerakit.log.Logger;

import java.io.IOException;

public class HardwareEncodeTestReporter {
    private static final String TAG = "KSCameraKit-HardwareEncodeTest";

    static void logSuccess(long time, int attempt) {
        Logger.verbose(TAG, attempt + " compatibility success cost " + time);
    }

    static void logFailure(Throwable error, long time, int attempt) {
        Logger.error(TAG, attempt + " onFailed", error);
    }

    static void logTimeout(long time, int attempt) {
        Logger.verbose(TAG, attempt + " timeout " + time);
    }

    static void logStorageError(IOException e) {
        Logger.error(TAG, "onStorageError", e);
    }
}
