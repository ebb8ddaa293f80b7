/*
 * Writes trace records to Android logcat under one fixed tag chosen at construction. Each record's
 * own tag becomes a bracketed prefix on the message. Numeric levels map to logcat priorities, and
 * the level and enabled state are passed to the base Tracer.
 */
package com.kwai.chat.components.mylogger;

import android.text.TextUtils;
import android.util.Log;

public final class LogcatTracer extends Tracer {

    /**
     * This default tag is used when the constructor gets a null tag.
     */
    private String TAG = "LogcatTracer";

    public LogcatTracer(int level, boolean enable, String tag) {
        setTraceLevel(level);
        setEnabled(enable);
        if (tag != null) {
            TAG = tag;
        }
    }

    @Override
    protected void doTrace(int level, String modName, int tid, long timestamp, String tag, String msg, Throwable tr) {
        // A pooled builder is borrowed for the message, and it is returned at the end of the
        // method after its text has been copied out.
        StringBuilderObject builderObject = ObjectPools.getStringBuilderObject(tag, msg);
        // A null or empty record tag gets no prefix. For example, tag "net" and msg "up" give
        // "[net]up", while an empty tag gives "up".
        if (!TextUtils.isEmpty(tag)) {
            builderObject.getStringBuilder().append("[").append(tag).append("]");
        }
        builderObject.getStringBuilder().append(msg);
        // level values: 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 fatal
        switch (level) {
            case 1:
                Log.v(TAG, builderObject.getStringBuilder().toString(), tr);
                break;
            case 2:
                Log.d(TAG, builderObject.getStringBuilder().toString(), tr);
                break;
            case 4:
                Log.i(TAG, builderObject.getStringBuilder().toString(), tr);
                break;
            case 8:
                Log.w(TAG, builderObject.getStringBuilder().toString(), tr);
                break;
            case 16:
            case 32:
                Log.e(TAG, builderObject.getStringBuilder().toString(), tr);
                break;
        }
        ObjectPools.recycleStringBuilderObject(builderObject);
    }

    @Override
    protected void doTrace(String msg) {
        Log.v(TAG, msg);
    }
}
