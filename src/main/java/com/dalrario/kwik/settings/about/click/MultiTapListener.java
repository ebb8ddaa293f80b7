/*
 * Counts taps on a view and reports them as one burst. Each click bumps the count and restarts a
 * delayed message. Only when no further click arrives within the interval does the handler pass
 * the count to the callback and reset it to 0. Example: five taps 200 ms apart give a single
 * onMultipleTap(view, 5) about 300 ms after the last tap. The handler uses the constructing
 * thread's looper, so that thread needs one.
 */
package com.dalrario.kwik.settings.about.click;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class MultiTapListener implements View.OnClickListener {
    final OnMultipleTapListener listener;
    private int tapCount;
    /**
     * Quiet window in milliseconds that ends a burst; nothing shown changes it.
     */
    private long tapIntervalMs = 300;
    // Reports the accumulated tap count once no further tap arrives within the interval
    private final Handler tapHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MultiTapListener.this.listener.onMultipleTap((View) msg.obj, MultiTapListener.this.tapCount);
                MultiTapListener.this.tapCount = 0;
            }
        }
    };

    public interface OnMultipleTapListener {
        void onMultipleTap(View view, int i);
    }

    public MultiTapListener(OnMultipleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.tapCount++;
        this.tapHandler.removeMessages(0);
        // Removing first leaves at most one pending report, and msg.obj carries the most recently
        // tapped view.
        this.tapHandler.sendMessageDelayed(Message.obtain(this.tapHandler, 0, v), this.tapIntervalMs);
    }
}
