package com.dalrario.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;

/**
 * The app's door to the crash-report service: who the reports are about, and the exceptions that
 * the app catches but wants seen. Reports go to the log; nothing is sent anywhere.
 */
public final class Bugly {
    private static final String TAG = "Bugly";
    private static volatile String appId;
    private static volatile String deviceId;
    private static volatile String userId;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean mainProcess, boolean debug) {
        Bugly.appId = appId;
        BuglyLog.i(TAG, "init " + appId + (mainProcess ? " (main process)" : ""));
    }

    public static void putExtraInfo(Context context, String deviceId) {
        Bugly.deviceId = deviceId;
    }

    public static void setUserId(String userId) {
        Bugly.userId = userId;
    }

    public static void postCaughtException(Throwable throwable) {
        BuglyLog.e(TAG, "caught exception, app " + appId + ", device " + deviceId + ", user "
                + userId, throwable);
    }
}
