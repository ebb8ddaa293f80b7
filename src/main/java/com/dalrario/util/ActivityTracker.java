package com.dalrario.util;

import android.app.Activity;
import android.util.Log;

/**
 * Notes in the log which activity a flow has reached.
 */
public final class ActivityTracker {
    private static final String TAG = "ActivityTracker";

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        Log.d(TAG, "track " + activity.getClass().getName());
    }
}
