/*
 * Copies Wi-Fi scan results and the current connection into plain ScanInfo objects. The methods
 * that take a Context get WifiManager through its application context, while getSsid uses the
 * Application from AppContext. Every method prints failures and returns an empty list or null
 * instead of throwing.
 */
package com.dalrario.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class WifiUtils {

    /**
     * One network seen by a scan, or the connected one. The timestamp is in milliseconds.
     */
    public static class ScanInfo {
        /**
         * SSID as the platform reports it; for the connected network it is usually surrounded by
         * double quotes.
         */
        public String mSsid;
        public String mBssid;
        public String mCapabilities;
        /**
         * Signal level in dBm and, on the next line, frequency in MHz, as the platform reports
         * them.
         */
        public int mLevel;
        public int mFrequency;
        public long mTimestamp;
    }

    /**
     * The networks of the last scan; empty when they can't be read.
     */
    public static List<ScanInfo> getScanResults(Context context) {
        List<ScanInfo> infos = new ArrayList<>();
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifiManager != null ? wifiManager.getScanResults() : null;
            if (results != null) {
                for (ScanResult result : results) {
                    ScanInfo info = new ScanInfo();
                    info.mSsid = result.SSID;
                    info.mBssid = result.BSSID;
                    info.mCapabilities = result.capabilities;
                    info.mLevel = result.level;
                    info.mFrequency = result.frequency;
                    // ScanResult.timestamp counts microseconds since boot; this is the wall clock.
                    info.mTimestamp = System.currentTimeMillis() - SystemClock.elapsedRealtime() + result.timestamp / 1000;
                    infos.add(info);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * The network the device is connected to, or null without one.
     */
    public static ScanInfo getConnectedWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            // A null BSSID means no network is connected.
            if (wifiInfo == null || wifiInfo.getBSSID() == null) {
                return null;
            }
            ScanInfo info = new ScanInfo();
            info.mSsid = wifiInfo.getSSID();
            info.mBssid = wifiInfo.getBSSID();
            info.mLevel = wifiInfo.getRssi();
            info.mFrequency = wifiInfo.getFrequency();
            // Connection info has no scan time or capabilities, so the timestamp is the current
            // time and mCapabilities stays null.
            info.mTimestamp = System.currentTimeMillis();
            return info;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSsid() {
        WifiInfo wifiInfo = getWifiInfo();
        // Null when the service is missing or the lookup fails, including when AppContext wasn't
        // set, because getWifiInfo catches that exception.
        return wifiInfo != null ? wifiInfo.getSSID() : null;
    }

    private static WifiInfo getWifiInfo() {
        try {
            WifiManager wifiManager = (WifiManager) AppContext.getApplication().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
