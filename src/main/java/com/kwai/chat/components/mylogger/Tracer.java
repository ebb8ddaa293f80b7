package com.kwai.chat.components.mylogger;

/**
 * Base of the log sinks: a trace passes when the tracer is enabled and its level bit is in the
 * tracer's level mask.
 */
public abstract class Tracer {
    private volatile int traceLevel = TraceLevel.ALL;
    private volatile boolean enabled = true;
    private TraceFormat traceFormat = TraceFormat.DEFAULT;

    public Tracer() {
    }

    public Tracer(int level, boolean enable, TraceFormat format) {
        setTraceLevel(level);
        setEnabled(enable);
        setTraceFormat(format);
    }

    public void trace(TraceRecord record) {
        trace(record.level, record.threadName, record.threadId, record.timestamp, record.tag,
                record.message, record.throwable);
    }

    public void trace(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        trace(level, thread.getName(), (int) thread.getId(), time, tag, msg, tr);
    }

    public void trace(int level, String threadName, int threadId, long time, String tag, String msg,
            Throwable tr) {
        if (isEnabled() && (level & traceLevel) != 0) {
            doTrace(level, threadName, threadId, time, tag, msg, tr);
        }
    }

    protected abstract void doTrace(int level, String threadName, int threadId, long time,
            String tag, String msg, Throwable tr);

    protected abstract void doTrace(String formattedTrace);

    public int getTraceLevel() {
        return traceLevel;
    }

    public void setTraceLevel(int traceLevel) {
        this.traceLevel = traceLevel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TraceFormat getTraceFormat() {
        return traceFormat;
    }

    public void setTraceFormat(TraceFormat traceFormat) {
        this.traceFormat = traceFormat == null ? TraceFormat.DEFAULT : traceFormat;
    }
}
