package com.kwai.chat.kwailink.debug;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up the bytes sent and received per command, and logs the totals once per period.
 */
public class TrafficMonitor {

    private static final String TAG = "TrafficMonitor";

    private static final long LOG_PERIOD = 10 * 60 * 1000L;

    private static final TrafficMonitor sInstance = new TrafficMonitor();

    private final Map<String, Long> mTraffic = new HashMap<>();
    private long mLastLogTime = SystemClock.elapsedRealtime();

    public static TrafficMonitor getInstance() {
        return sInstance;
    }

    public synchronized void traffic(String command, int length) {
        String key = command == null ? "" : command;
        Long total = mTraffic.get(key);
        mTraffic.put(key, (total == null ? 0 : total) + length);

        long now = SystemClock.elapsedRealtime();
        if (now - mLastLogTime >= LOG_PERIOD) {
            mLastLogTime = now;
            KwaiLinkLog.i(TAG, "traffic=" + mTraffic);
            mTraffic.clear();
        }
    }
}
