package com.kwai.chat.components.mylogger;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns one trace into a line of text: level letter, time, thread, tag, message and stack.
 */
public class TraceFormat {
    public static final TraceFormat DEFAULT = new TraceFormat();

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static String levelName(int level) {
        switch (level) {
            case TraceLevel.VERBOSE:
                return "V";
            case TraceLevel.DEBUG:
                return "D";
            case TraceLevel.INFO:
                return "I";
            case TraceLevel.WARN:
                return "W";
            case TraceLevel.ERROR:
                return "E";
            case TraceLevel.ASSERT:
                return "A";
            default:
                return "-";
        }
    }

    public synchronized String formatTrace(int level, String threadName, int threadId, long time,
            String tag, String msg, Throwable tr) {
        StringBuilder builder = new StringBuilder();
        builder.append(levelName(level)).append('/').append(dateFormat.format(new Date(time)))
                .append(" [").append(threadName).append(' ').append(threadId).append("][")
                .append(tag == null ? "" : tag).append("] ").append(msg == null ? "" : msg);
        if (tr != null) {
            builder.append('\n').append(Log.getStackTraceString(tr));
        }
        return builder.append('\n').toString();
    }
}
