package com.kwai.chat.kwailink.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;

/**
 * What the link needs to know of the device: its current network.
 */
public class Device {

    public static class Network {

        /** Apn types as the monitor reports them. */
        public static final int APN_TYPE_NONE = 0;
        public static final int APN_TYPE_WIFI = 1;
        public static final int APN_TYPE_MOBILE = 2;
        public static final int APN_TYPE_OTHER = 3;

        private static NetworkInfo getActiveNetworkInfo() {
            Context context = KwaiLinkGlobal.getContext();
            if (context == null) {
                return null;
            }
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm != null ? cm.getActiveNetworkInfo() : null;
            } catch (Exception e) {
                return null;
            }
        }

        public static boolean isAvailable() {
            NetworkInfo info = getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        public static boolean isWifi() {
            NetworkInfo info = getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        public static boolean isMobile() {
            NetworkInfo info = getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        public static int getApnType() {
            NetworkInfo info = getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return APN_TYPE_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return APN_TYPE_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return APN_TYPE_MOBILE;
                default:
                    return APN_TYPE_OTHER;
            }
        }

        /**
         * The wifi's BSSID on wifi, the mobile network's extra info (its apn) otherwise.
         */
        public static String getApnName() {
            NetworkInfo info = getActiveNetworkInfo();
            if (info == null) {
                return null;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return Wifi.getBSSID();
            }
            return info.getExtraInfo();
        }

        /**
         * A key for the current network, under which the servers that worked best on it are
         * remembered; null when offline.
         */
        public static String getKey() {
            NetworkInfo info = getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
            return getApnType() + "_" + getApnName();
        }

        public static class Wifi {

            public static WifiInfo getWifiInfo() {
                Context context = KwaiLinkGlobal.getContext();
                if (context == null) {
                    return null;
                }
                try {
                    WifiManager wm = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    return wm != null ? wm.getConnectionInfo() : null;
                } catch (Exception e) {
                    return null;
                }
            }

            public static String getBSSID() {
                WifiInfo info = getWifiInfo();
                return info != null ? info.getBSSID() : null;
            }
        }
    }
}
