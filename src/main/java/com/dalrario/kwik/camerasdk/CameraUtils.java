package com.dalrario.kwik.camerasdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kwai.camerasdk.models.i;
import com.kwai.camerasdk.models.m;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

public final class CameraUtils {
    /**
     * Built fresh on each call from cameraInfo's width, height and rotation.
     */
    static i buildCameraConfig(CameraInfo cameraInfo) {
        return com.kwai.video.kscamerakit.a_2.a().d()
                .a()
                .a(cameraInfo.width)
                .b(cameraInfo.height)
                .c(cameraInfo.rotation)
                .build();
    }

    /**
     * Only cameraInfo's label varies between calls.
     */
    static m buildCameraParams(CameraInfo cameraInfo) {
        return com.kwai.video.kscamerakit.a_2.a().d()
                .b()
                .j(0)
                .i(0)
                .a(cameraInfo.label)
                .build();
    }

    /**
     * True only when the device reports a camera flash and the handle lists torch mode. An empty
     * mode array yields false.
     */
    static boolean hasTorchFlash(Context context, CameraHandle handle) {
        boolean supportFlash = false;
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
