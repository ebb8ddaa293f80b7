/*
 * Routes prefetcher logging either to an installed LogSink or to android.util.Log. The sink and
 * the level threshold are static, so installing a sink redirects every later message from every
 * caller in the process.
 */
package com.kwai.video.ksprefetcher;

import android.util.Log;

public class PrefetchLogger {
    private static int logLevel = 1;
    private static LogSink logSink;

    /**
     * Passing null restores the fallback to android.util.Log.
     */
    public static void setLogSink(LogSink logSink) {
        PrefetchLogger.logSink = logSink;
    }

    public static void verbose(String tag, String msg) {
        // A sink receives every message whatever logLevel is; the threshold only filters the Log
        // fallback.
        if (logSink != null) {
            logSink.verbose(tag, msg);
            return;
        }
        // With logLevel at 1, below Log.VERBOSE (2), nothing is filtered by default.
        if (logLevel > Log.VERBOSE)
            return;
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logSink != null) {
            logSink.debug(tag, msg);
            return;
        }
        if (logLevel > Log.DEBUG)
            return;
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if(logSink != null){
           logSink.info(tag,msg);
            return;
        }
        if (logLevel > Log.INFO)
            return;
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if(logSink != null){
            logSink.warn(tag,msg);
            return;
        }
        if (logLevel > Log.INFO)
            return;
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
       if(logSink != null){
            logSink.error(tag,msg,null);
            return;
       }
        if (logLevel > Log.INFO)
            return;
        Log.e(tag, msg);
    }

    /**
     * Same routing as error, but hands the throwable through to the sink or to Log.e.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if(logSink != null){
            logSink.error(tag,msg,throwable);
            return;
        }
        if (logLevel > Log.INFO)
            return;
        Log.e(tag, msg, throwable);
    }
}
