package com.kwai.logger.utils;

import android.content.Context;
import android.os.Build;

import com.kwai.middleware.azeroth.utils.NetworkUtils;

/**
 * The device facts an upload of logs carries.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
