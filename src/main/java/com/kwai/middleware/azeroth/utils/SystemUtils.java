package com.kwai.middleware.azeroth.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * The name the user gave the device, else its manufacturer and model.
     */
    public static String getDeviceName(Context context) {
        String name = null;
        try {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (Exception ignored) {
        }
        return CharSequenceUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
    }
}
