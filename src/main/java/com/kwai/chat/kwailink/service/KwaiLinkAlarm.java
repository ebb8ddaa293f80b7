package com.kwai.chat.kwailink.service;

import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.timer.Clock;
import com.kwai.chat.kwailink.os.timer.OnClockListener;
import com.kwai.chat.kwailink.os.timer.SimpleClock;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The heartbeat alarm: while started, it tells every listener once per heartbeat interval.
 * Starting again restarts the count with the current interval.
 */
public class KwaiLinkAlarm {

    private static final String TAG = "KwaiLinkAlarm";

    private static final CopyOnWriteArrayList<KwaiLinkAlarmListener> sListeners = new CopyOnWriteArrayList<>();

    private static SimpleClock sClock;

    public interface KwaiLinkAlarmListener {
        void onAlarmArrived();
    }

    public static void addListener(KwaiLinkAlarmListener listener) {
        if (listener != null) {
            sListeners.addIfAbsent(listener);
        }
    }

    public static synchronized void start() {
        SimpleClock.cancel(sClock);
        long interval = ConfigManager.getHeartBeatIntervalInMillis();
        KwaiLinkLog.v(TAG, "start, interval=" + interval);
        sClock = SimpleClock.set(interval, interval, new OnClockListener() {
            @Override
            public boolean onClockArrived(Clock clock) {
                for (KwaiLinkAlarmListener listener : sListeners) {
                    listener.onAlarmArrived();
                }
                return true;
            }
        });
    }

    public static synchronized void stop() {
        KwaiLinkLog.v(TAG, "stop");
        SimpleClock.cancel(sClock);
        sClock = null;
    }
}
