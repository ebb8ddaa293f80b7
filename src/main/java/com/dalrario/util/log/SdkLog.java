package com.dalrario.util.log;

import android.util.Log;

/**
 * Writes the messages that the SDKs' native code hands back (such as the editor SDK's start-up
 * progress) to the log.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void log(String message) {
        Log.i("SdkLog", message);
    }
}
