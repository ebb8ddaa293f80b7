/*
 * Helpers for Camera1 area coordinates, which run from -1000 to 1000 on both axes. isWithinBounds
 * passes a rect to CameraUtils.clipRectTo, and its result decides whether Camera1AFAEController
 * uses a tap region. createMatrix builds the preview matrix with that same rectangle as the target
 * space.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public class MeteringRegions {

    /**
     * Checks the rect against the camera driver's [-1000, 1000] metering area.
     */
    public static boolean isWithinBounds(Rect rect) {
        Rect metering = new Rect(-1000, -1000, 1000, 1000);
        return CameraUtils.clipRectTo(rect, metering);
    }

    public static Matrix createMatrix(boolean mirror, int sensorToDeviceRotation, int displayRotation, Resolution screenSize, Resolution surfaceSize, Resolution capturedSize, DisplayLayout displayLayout) {
        Rect rect = new Rect(-1000, -1000, 1000, 1000);
        return CameraUtils.computePreviewMatrix(mirror, sensorToDeviceRotation,
                displayRotation, screenSize, surfaceSize, capturedSize, displayLayout, rect);
    }
}
