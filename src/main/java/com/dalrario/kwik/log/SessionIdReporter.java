/*
 * Reads the cached session id at class load and writes that value back on each report.
 */
package com.dalrario.kwik.log;

import com.dalrario.kwik.CachedLoginInfo;

import java.util.concurrent.atomic.AtomicLong;

public final class SessionIdReporter {
    private static final AtomicLong sessionId = new AtomicLong(CachedLoginInfo.getSessionId());

    public static void report() {
        CachedLoginInfo.saveSessionId(sessionId.get());
    }
}
