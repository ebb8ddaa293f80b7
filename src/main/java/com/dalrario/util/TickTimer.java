package com.dalrario.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Periodically counts down from count to 0 and fires ticks at the given interval in mill-seconds.
 * on main thread. After the last onTick(0), onFinish() called on main thread.
 */
public abstract class TickTimer {

    /**
     * The number of ticks per run. remaining is reset to this value in the constructor and in
     * start().
     */
    private final int count;
    private final int intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Synchronized so the state seen here matches cancel() and start() running on other
            // threads.
            synchronized (TickTimer.this) {
                // A message already dequeued before cancel() removed the pending ones is dropped
                // here.
                if (cancelled) {
                    return;
                }
                if (remaining == 0) {
                    running = false;
                    onFinish();
                } else {
                    // Ticks arrive as count, count-1, ..., 1 and then onFinish(); onTick(0) is
                    // never called.
                    onTick(remaining);
                    --remaining;
                    sendMessageDelayed(obtainMessage(1), intervalMillis);
                }
            }
        }
    };
    int remaining;
    boolean cancelled;
    boolean running;

    /**
     *
     * @param count          the number of ticks for this time, may be 0
     * @param intervalMillis the number of millis to get between each tick, must be positive.
     */
    public TickTimer(int count, int intervalMillis) {

        this.count = count;
        this.remaining = count;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Invoked on main thread when timer counts down to 0.
     */
    abstract public void onFinish();

    /**
     * Invoked on main thread on each tick.
     *
     * @param remaining The amount of ticks remaining until the timer is finished.
     */
    abstract public void onTick(int remaining);

    /**
     * Invoked when cancel() called.
     */
    public void onCancel() {
    }

    public final synchronized boolean isRunning() {
        return running;
    }

    /**
     * Cancels the timer, then timer will never complete until start again. No-op if timer is already cancelled.
     * Call onCancel() if it has not been cancelled.
     */
    public final synchronized void cancel() {
        if (!cancelled) {
            cancelled = true;
            running = false;
            handler.removeMessages(1);
            onCancel();
        }
    }

    /**
     * Start or restart(counts down from the beginning) this timer.
     * No-op if timer is already running.
     *
     * @return this
     */
    public final synchronized TickTimer start() {
        if (running) {
            return this;
        }
        cancelled = false;
        remaining = count;
        running = true;
        // With a zero count or a non-positive interval, onFinish() runs at once on the caller's
        // thread, not the main thread.
        if (intervalMillis <= 0 || count <= 0) {
            running = false;
            onFinish();
            return this;
        }

        // The first tick is posted with no delay, so onTick(count) fires on the next main-loop
        // pass.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }
}
