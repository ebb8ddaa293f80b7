/*
 * Builds camera SDK model messages from a CameraInfo and checks whether the device can run its
 * flash as a torch.
 */
package com.dalrario.kwik.camerasdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kwai.camerasdk.models.CameraConfig;
import com.kwai.camerasdk.models.TrackInfo;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

public final class CameraUtils {
    static CameraConfig buildCameraConfig(CameraInfo cameraInfo) {
        return CameraConfig.newBuilder()
                .setWidth(cameraInfo.width)
                .setHeight(cameraInfo.height)
                .setRotation(cameraInfo.rotation)
                .build();
    }

    static TrackInfo buildCameraParams(CameraInfo cameraInfo) {
        // The two zeroed ints are the message's defaults, which a fresh builder already holds.
        return TrackInfo.createBuilder()
                .setLabel(cameraInfo.label)
                .build();
    }

    /**
     * True only when the system reports a camera flash feature and the handle lists the torch mode
     * among its supported flash modes.
     */
    static boolean hasTorchFlash(Context context, CameraHandle handle) {
        boolean supportFlash = false;
        // The handle is queried only when the system feature is present, so devices without a
        // flash skip the mode lookup entirely.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            FlashController.FlashMode[] flashModes = handle.getSupportedFlashModes();
            for (FlashController.FlashMode mode : flashModes) {
                if (mode == FlashController.FlashMode.FLASH_MODE_TORCH) {
                    supportFlash = true;
                    break;
                }
            }
        }
        return supportFlash;
    }
}
