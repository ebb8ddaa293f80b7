package com.kwai.chat.kwailink.debug;

import com.kwai.chat.components.mylogger.TraceLevel;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.debug.trace.KwaiLinkTracer;

/**
 * The link's own log: each line goes to the link tracer, which writes logcat and the link log
 * files as the LinkLogConfig given at init says. Nothing is written before that config is set.
 */
public class KwaiLinkLog {

    private static final KwaiLinkTracer TRACER = new KwaiLinkTracer();
    private static volatile boolean sConfigured = false;

    public static void setLinkLogConfig(LinkLogConfig config) {
        if (config != null) {
            TRACER.init(config);
            sConfigured = true;
        }
    }

    private static void trace(int level, String tag, String msg, Throwable t) {
        if (sConfigured) {
            TRACER.trace(level, tag, msg, t);
        }
    }

    public static void v(String tag, String msg) {
        trace(TraceLevel.VERBOSE, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        trace(TraceLevel.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        trace(TraceLevel.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        trace(TraceLevel.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        trace(TraceLevel.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        trace(TraceLevel.ERROR, tag, msg, t);
    }

    public static void e(String tag, Throwable t) {
        trace(TraceLevel.ERROR, tag, t != null ? t.getMessage() : null, t);
    }

    public static void flush() {
        TRACER.flush();
    }
}
