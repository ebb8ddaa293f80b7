/*
 * Compares the running device's SDK_INT with a required API level.
 */
package com.dalrario.util;

import android.os.Build;

public final class VersionUtils {
    /**
     * sdk 版本
     */
    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
