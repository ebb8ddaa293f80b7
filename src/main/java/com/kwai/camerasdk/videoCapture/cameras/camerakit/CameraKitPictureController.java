/*
 * Takes still pictures through the session's mode and holds the focus point, exposure point and
 * preview scale given by setPoints. Capture is allowed only while enabled, which setPoints
 * controls, and only when the current mode reports that it supports capture. The callback given to
 * takePicture is kept in a public field.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.os.SystemClock;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.CameraController;

/**
 * setPoints switches enabled off for a missing focus point and back on for a valid one.
 */
public class CameraKitPictureController {
    private static final String TAG = "CameraKitPictureController";

    private long lastCaptureTime = 0;
    private boolean enabled = true;

    /**
     * These three values are stored exactly as passed to setPoints and returned by the getters.
     * They can be null before the first call.
     */
    private Resolution focusPoint;
    private Resolution exposurePoint;
    private float previewScale;

    public CameraController.PictureCallback callback;
    private final CameraKitSession session;

    CameraKitPictureController(CameraKitSession session) {
        this.session = session;
    }

    public void setPoints(Resolution afPoint, Resolution aePoint, float previewScale) {
        this.focusPoint = afPoint;
        this.exposurePoint = aePoint;
        this.previewScale = previewScale;
        // A null point or one with zero width turns capture off; a valid point set later
        // turns it back on.
        if(afPoint == null || afPoint.getWidth()==0){
            enabled = false;
        } else {
            enabled = true;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Resolution getFocusPoint() {
        return focusPoint;
    }

    public Resolution getExposurePoint() {
        return exposurePoint;
    }


    public float getPreviewScale() {
        return previewScale;
    }

    public boolean takePicture(CameraController.PictureCallback callback) {
        if (!enabled) {
            return false;
        }

        // This check runs on every call, so switching to a mode that cannot capture makes
        // takePicture return false.
        if (!session.mode.getModeCharacteristics().isCaptureSupported()) {
            Log.d(TAG, "current mode not support capture image!");
            return false;
        }

        lastCaptureTime = SystemClock.uptimeMillis();
        // The callback is stored before the capture starts, so it is already in place when the
        // mode is triggered.
        this.callback = callback;

        try {
            session.mode.takePicture();
        } catch (Exception e) {
            Log.d(TAG, "Take picture failed: " + e);
            return false;
        }
        return true;
    }

    public void release() {
    }
}
