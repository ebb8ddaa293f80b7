package com.kwai.kanas.timing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;

/**
 * Holds the foreground time not reported yet. Each recorded tick adds to it and saves the app
 * usage event for the whole of it, so that a process killed before going to the background still
 * has its usage reported on the next start, which reads and removes the snapshot.
 */
public final class TimeTracker {
    private static final TimeTracker INSTANCE = new TimeTracker();
    private static final String PREFS = "KanasSharedPreference";
    private static final String KEY_DURATION = "app_usage_snapshot_duration";
    private static final String KEY_SNAPSHOT = "app_usage_snapshot";

    private long pendingDuration;

    private TimeTracker() {
    }

    public static TimeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized long getPendingDuration() {
        return pendingDuration;
    }

    /**
     * The event is the usage event of this tick; its duration becomes the whole pending time.
     */
    public synchronized void recordDuration(long duration, ClientLog.ReportEvent event) {
        pendingDuration += duration;
        if (event.statPackage != null && event.statPackage.appUsageStatEvent != null) {
            event.statPackage.appUsageStatEvent.appUseDuration = pendingDuration;
        }
        prefs().edit()
                .putLong(KEY_DURATION, pendingDuration)
                .putString(KEY_SNAPSHOT,
                        Base64.encodeToString(MessageNano.toByteArray(event), Base64.NO_WRAP))
                .apply();
    }

    public synchronized void reset() {
        pendingDuration = 0;
        prefs().edit().remove(KEY_DURATION).remove(KEY_SNAPSHOT).apply();
    }

    private SharedPreferences prefs() {
        Context context = Kanas.get().getConfig().context();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
