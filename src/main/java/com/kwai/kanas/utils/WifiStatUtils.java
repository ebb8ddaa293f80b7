package com.kwai.kanas.utils;

import android.os.SystemClock;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;

public final class WifiStatUtils {

    private WifiStatUtils() {
    }

    /**
     * Marks when the last round of wifi scanning began.
     */
    public static final class Scanner {
        private static volatile long lastPrepareTime;

        private Scanner() {
        }

        public static void prepare() {
            lastPrepareTime = SystemClock.elapsedRealtime();
        }

        public static long lastPrepareTime() {
            return lastPrepareTime;
        }
    }

    public static ClientStat.WiFiPackage toWifiPackage(WifiUtils.WifiInfo info, boolean connected) {
        ClientStat.WiFiPackage wifi = new ClientStat.WiFiPackage();
        wifi.ssid = StringUtils.nullToEmpty(info.ssid);
        wifi.bssid = StringUtils.nullToEmpty(info.bssid);
        wifi.capabilities = StringUtils.nullToEmpty(info.capabilities);
        wifi.level = info.level;
        wifi.frequency = info.frequency;
        wifi.timestamp = info.timestamp;
        wifi.connected = connected;
        return wifi;
    }
}
