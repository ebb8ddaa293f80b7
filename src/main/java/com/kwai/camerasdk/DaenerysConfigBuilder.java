package com.kwai.camerasdk;

import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;

/**
 * Starting points for the sdk's configs.
 */
public class DaenerysConfigBuilder {
    /**
     * A 1280x720 preview at 30 fps, on the camera API the device suits best.
     */
    public static DaenerysCaptureConfig.Builder defaultCaptureConfigBuilder() {
        return DaenerysCaptureConfig.newBuilder()
                .setPreviewWidth(1280)
                .setPreviewHeight(720)
                .setTargetFps(30)
                .setTargetMinFps(30)
                .setCameraApiVersion(CameraApiVersion.kAndroidCameraAuto);
    }
}
