/*
 * Both static methods read the sensor's active array size from the Camera2 characteristics and
 * hand it to the shared CameraUtils geometry helpers. computeMatrix lets a caller's crop region
 * take the array's place, and isCropValid checks a crop against the full array.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public class Camera2Utils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static public Matrix computeMatrix(CameraCharacteristics cameraCharacteristics,
                                       boolean mirrored,
                                       int surfaceOrientation,
                                       int displayOrientation,
                                       Resolution displaySize,
                                       Resolution surfaceSize,
                                       Resolution requestSize,
                                       DisplayLayout displayLayout,
                                       Rect cropRegion) {

        // A non-null crop region replaces the active array, so the preview matrix is built against
        // the zoomed area. Without one, the whole sensor array is used.
        Rect sensorSize = cropRegion != null ? cropRegion :
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        return CameraUtils.computePreviewMatrix(mirrored,
                surfaceOrientation,
                displayOrientation,
                displaySize,
                surfaceSize,
                requestSize,
                displayLayout,
                sensorSize);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static public boolean isCropValid(CameraCharacteristics cameraCharacteristics, Rect cropRegion) {
        Rect sensorSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // Validity is decided entirely by CameraUtils.clipRectTo, with the full active array as
        // the bound. A crop from an earlier zoom is checked against the whole sensor, not against
        // another crop.
        return CameraUtils.clipRectTo(cropRegion, sensorSize);
    }

}
