package com.kwai.camerasdk;

import android.content.Context;
import android.hardware.Camera;

/**
 * Entry points of the camera sdk shared by its parts.
 */
public class Daenerys {
    /**
     * Settings of the native log, handed to it as they are.
     */
    public static class LogParam {
    }

    public static int getCameraCount(Context context) {
        return Camera.getNumberOfCameras();
    }
}
