package com.kwai.video.kscamerakit.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * The system's display build string, such as "LYA-L29 10.0.0.161(C432E5R1P3)": a name, the
     * OS version, then the build in brackets.
     */
    public static String getOsVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
