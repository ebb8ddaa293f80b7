package com.kwai.chat.kwailink.os.timer;

/**
 * A timer: it fires once after its delay, then again each interval while its listener asks to go
 * on.
 */
public abstract class Clock {

    protected final long mDelayMillis;
    protected final long mIntervalMillis;
    protected final OnClockListener mListener;
    protected volatile boolean mCanceled = false;

    protected Clock(long delayMillis, long intervalMillis, OnClockListener listener) {
        mDelayMillis = delayMillis;
        mIntervalMillis = intervalMillis;
        mListener = listener;
    }

    public long getIntervalMillis() {
        return mIntervalMillis;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
