package com.kwai.chat.kwailink.service;

import android.os.Process;
import android.os.SystemClock;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

/**
 * Counts the link's unrecoverable errors. Too many within one period end the link service's
 * process, so that it starts again clean; the app's own process is never ended.
 */
public class KwaiLinkSuicide {

    private static final String TAG = "KwaiLinkSuicide";

    private static final int MAX_ERROR_COUNT = 10;
    private static final long ERROR_PERIOD = 10 * 60 * 1000L;

    private static int sErrorCount = 0;
    private static long sPeriodStart = 0;

    public static synchronized void addErrorCount() {
        long now = SystemClock.elapsedRealtime();
        if (sErrorCount == 0 || now - sPeriodStart > ERROR_PERIOD) {
            sPeriodStart = now;
            sErrorCount = 0;
        }
        sErrorCount++;
        KwaiLinkLog.w(TAG, "errorCount=" + sErrorCount);

        if (sErrorCount >= MAX_ERROR_COUNT) {
            sErrorCount = 0;
            if (!KwaiLinkGlobal.isMainProcess()) {
                KwaiLinkLog.e(TAG, "too many errors, kill link process");
                KwaiLinkLog.flush();
                Process.killProcess(Process.myPid());
            }
        }
    }
}
