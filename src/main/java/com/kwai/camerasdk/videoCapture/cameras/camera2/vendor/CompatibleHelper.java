package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;

/**
 * Device checks and request settings for cameras that differ from the common path.
 */
public class CompatibleHelper {
    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * False on the Galaxy S9 and S9+ (models SM-G960 and SM-G965 with any suffix).
     */
    public static boolean isNotGalaxyS9() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return !(model.startsWith("SM-G960") || model.startsWith("SM-G965"));
    }

    /**
     * Metering regions take effect only under the automatic control mode, so it is set before
     * they are.
     */
    public static void applyMeteringMode(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
    }
}
