/*
 * Builds the matrix that maps between the camera preview and the display by passing facing, sensor
 * orientation, rotation degree, the preview, display and picture sizes, the layout and the crop
 * region to CameraUtils.computePreviewMatrix. The matrix that call returns is returned as is.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.huawei.camera.camerakit.ModeCharacteristics;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

/**
 * @hide
 */
public class CameraKitMatrixHelper {


    @TargetApi(28)
    public static Matrix createPreviewMatrix(ModeCharacteristics modeCharacteristics, boolean faceing, int orientation,
                                             int degree, Resolution previewSize, Resolution displaySize, Resolution pictureSize, DisplayLayout layout, Rect cropRegion) {
        return CameraUtils.computePreviewMatrix(faceing, orientation,
                degree,
                previewSize, displaySize, pictureSize, layout,cropRegion);
    }
}
