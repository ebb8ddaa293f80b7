package com.dalrario.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiUtils {

    /**
     * Returns null when there is no service, no connection info or an error. The SSID is returned
     * exactly as the platform gives it.
     */
    public static String getSsid() {
        WifiInfo wifiInfo = getWifiInfo();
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
