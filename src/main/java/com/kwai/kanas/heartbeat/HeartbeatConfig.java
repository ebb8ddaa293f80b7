package com.kwai.kanas.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the heartbeat runs and how often, as the log server last said; kept across starts.
 */
public final class HeartbeatConfig {
    private static final String PREFS = "KanasSharedPreference";
    private static final String KEY_ENABLED = "heartbeat_enabled";
    private static final String KEY_INTERVAL = "heartbeat_interval";
    static final int DEFAULT_INTERVAL = 60000;

    private static volatile boolean enabled;
    private static volatile int interval = DEFAULT_INTERVAL;

    private HeartbeatConfig() {
    }

    public static void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        enabled = sp.getBoolean(KEY_ENABLED, false);
        interval = sp.getInt(KEY_INTERVAL, DEFAULT_INTERVAL);
    }

    /**
     * A non-positive interval keeps the one in use.
     */
    public static void save(Context context, boolean enabled, int interval) {
        HeartbeatConfig.enabled = enabled;
        if (interval > 0) {
            HeartbeatConfig.interval = interval;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, enabled)
                .putInt(KEY_INTERVAL, HeartbeatConfig.interval)
                .apply();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getInterval() {
        return interval;
    }
}
