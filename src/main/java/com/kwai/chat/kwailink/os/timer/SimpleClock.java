package com.kwai.chat.kwailink.os.timer;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Clocks run on one shared timer thread.
 */
public class SimpleClock extends Clock implements Runnable {

    private static Handler sHandler;

    private SimpleClock(long delayMillis, long intervalMillis, OnClockListener listener) {
        super(delayMillis, intervalMillis, listener);
    }

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("kwailink_clock");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    /**
     * Starts a clock that fires after delayMillis, then every intervalMillis (0 fires once).
     */
    public static SimpleClock set(long delayMillis, long intervalMillis, OnClockListener listener) {
        SimpleClock clock = new SimpleClock(delayMillis, intervalMillis, listener);
        getHandler().postDelayed(clock, delayMillis);
        return clock;
    }

    public static void cancel(SimpleClock clock) {
        if (clock != null) {
            clock.mCanceled = true;
            getHandler().removeCallbacks(clock);
        }
    }

    @Override
    public void run() {
        if (mCanceled) {
            return;
        }
        boolean goOn = mListener == null || mListener.onClockArrived(this);
        if (goOn && mIntervalMillis > 0 && !mCanceled) {
            getHandler().postDelayed(this, mIntervalMillis);
        }
    }
}
