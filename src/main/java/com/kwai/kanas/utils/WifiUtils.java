package com.kwai.kanas.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiUtils {

    /**
     * One network as the wifi stat reports it.
     */
    public static class WifiInfo {
        public String ssid;
        public String bssid;
        public String capabilities;
        public int level;
        public int frequency;
        public long timestamp;
    }

    private WifiUtils() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The results of the last scan, or null when they can't be read.
     */
    public static List<ScanResult> getScanResults(Context context) {
        try {
            WifiManager manager = wifiManager(context);
            return manager == null ? null : manager.getScanResults();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The network the device is connected to, or null without one.
     */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        try {
            WifiManager manager = wifiManager(context);
            android.net.wifi.WifiInfo connection = manager == null ? null : manager.getConnectionInfo();
            if (connection == null || connection.getBSSID() == null) {
                return null;
            }
            WifiInfo info = new WifiInfo();
            info.ssid = connection.getSSID();
            info.bssid = connection.getBSSID();
            info.level = connection.getRssi();
            info.frequency = connection.getFrequency();
            info.timestamp = System.currentTimeMillis();
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
