package com.kwai.camerasdk.videoCapture.zsl;

import android.hardware.Camera;

/**
 * Zero shutter lag on Camera1 goes through the vendor parameters "zsl" and "zsl-values"; a camera
 * that lists no "on" value there has no ZSL.
 */
public class ZslHelper {
    private static final String KEY_ZSL = "zsl";
    private static final String KEY_ZSL_VALUES = "zsl-values";

    public static boolean isZslAvailable(Camera.Parameters parameters) {
        String values = parameters.get(KEY_ZSL_VALUES);
        if (values == null) {
            return false;
        }
        for (String value : values.split(",")) {
            if ("on".equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the value was set, which it is only where the camera offers ZSL.
     */
    public static boolean setZsl(Camera.Parameters parameters, boolean enabled) {
        if (!isZslAvailable(parameters)) {
            return false;
        }
        parameters.set(KEY_ZSL, enabled ? "on" : "off");
        return true;
    }
}
