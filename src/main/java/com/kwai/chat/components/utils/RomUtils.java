package com.kwai.chat.components.utils;

import android.os.Build;

/**
 * 手机系统(ROM)的方法类
 */
public class RomUtils {
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
