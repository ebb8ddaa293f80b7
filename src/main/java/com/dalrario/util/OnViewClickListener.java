package com.dalrario.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes at most one click in half a second, so that a double tap does not
 * act twice.
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MILLIS = 500;
    private long lastClickTime = -MIN_INTERVAL_MILLIS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
