/*
 * Drives autofocus and auto-exposure for a legacy android.hardware.Camera held by a
 * Camera1Session. Auto mode uses continuous focus with optional face detection. Tap mode uses
 * "auto" focus plus a single metering and focus area mapped from a view rect. A normalised
 * exposure value is mapped onto the device's compensation steps. Every parameter change is a read
 * from session.getCameraParameters followed by session.applyParameters. Each public method except
 * getAFAEMode and reset does nothing, or returns 0, when the session or its camera is null.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

import java.util.Arrays;

public class Camera1AFAEController implements AFAEController {
    /**
     * Tracks the last start or stop request, so repeated requests for the same state skip the
     * driver call.
     */
    boolean faceDetectionActive = false;
    private float exposureRatio = 0;
    /**
     * For the three cached values, zero means not read yet, so a device whose real value is 0 is
     * queried again on every call.
     */
    private int cachedMaxAeCompensation = 0;
    private int cachedMinAeCompensation = 0;
    private float cachedExposureStep = 0;
    /**
     * The MIN_VALUE start means the first setAECompensation call always passes the duplicate
     * check.
     */
    private int appliedAeCompensation = Integer.MIN_VALUE;
    AFAEMode afaeMode = AFAEMode.Auto;

    private final Camera1Session session;

    public Camera1AFAEController(Camera1Session session) {
        this.session = session;
    }

    @Override
    public AFAEMode getAFAEMode() {
        return afaeMode;
    }

    @Override
    public void setAFAEAutoMode(boolean enableAutoFace) {
        if (!isCameraReady()) {
            return;
        }
        Log.d("Camera1AFAEController", "setAFAEAutoMode enableAutoFace = " + enableAutoFace);
        // Already in auto mode, only the face detection state changes.
        if (afaeMode == AFAEMode.Auto) {
            setFaceDetection(enableAutoFace);
            return;
        }
        afaeMode = AFAEMode.Auto;
        // Areas are cleared before the focus mode changes, so a region left from tap mode does not
        // carry over.
        clearMeteringAreas();
        applyFocusMode(afaeMode);
        setFaceDetection(enableAutoFace);
    }

    @Override
    public void setAFAETapMode() {
        if (!isCameraReady()) {
            return;
        }
        if (afaeMode == AFAEMode.Tap) return;
        afaeMode = AFAEMode.Tap;
        setFaceDetection(false);
        applyFocusMode(afaeMode);
    }

    @Override
    public void setAFAEMeteringRegions(Rect[] focusRects, int[] weights, int outputWidth, int outputHeight, DisplayLayout layout) {
        if (!isCameraReady()) {
            return;
        }
        try {
            // Any focus cycle already running is cancelled first. A failure is logged and does not
            // stop the new region from being set.
            session.camera.cancelAutoFocus();
        } catch (RuntimeException ex) {
            Log.e("Camera1AFAEController", "cancelAutoFocus failed");
        }

        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) {
            return;
        }
        // Only the first rect and first weight are used, so both arrays must have at least one
        // entry. The matrix maps the rect from output coordinates into driver area coordinates.
        Matrix transformMtx = session.takePictureMatrix(new Resolution(outputWidth, outputHeight), layout);
        RectF transformRect = new RectF();
        transformMtx.mapRect(transformRect, CameraUtils.toRectF(focusRects[0]));
        Rect transformedRect = CameraUtils.toRect(transformRect);
        // If the mapped rect fails the [-1000, 1000] bounds check, the request is dropped without
        // any parameter change.
        if (!MeteringRegions.isWithinBounds(transformedRect)) {
            return;
        }
        Log.d("Camera1AFAEController", "max metering regions: " + cameraParameters.getMaxNumMeteringAreas());
        if (cameraParameters.getMaxNumMeteringAreas() > 0) {
            cameraParameters.setMeteringAreas(Arrays.asList(new Camera.Area(transformedRect, weights[0])));
        }
        if (cameraParameters.getMaxNumFocusAreas() > 0) {
            cameraParameters.setFocusAreas(Arrays.asList(new Camera.Area(transformedRect, weights[0])));
        }
        session.applyParameters(cameraParameters);
        try {
            // The focus cycle starts after the areas are applied, with no callback.
            session.camera.autoFocus(null);
        } catch (RuntimeException ex) {
            Log.e("Camera1AFAEController", "autoFocus failed");
        }
    }

    @Override
    public void setAECompensation(float value) {
        if (!isCameraReady()) {
            return;
        }
        int maxAeCompensation = getMaxAECompensation();
        int minAeCompensation = getMinAECompensation();
        if (maxAeCompensation <= minAeCompensation) {
            return;
        }
        // value is multiplied by half the span, with integer division. Example: with min -12 and
        // max 12, 0.5 maps to 6, and 1.5 maps to 18, which is clamped to 12.
        int aeCompensation = (int) (value * ((maxAeCompensation - minAeCompensation) / 2));
        aeCompensation = Math.min(Math.max(minAeCompensation, aeCompensation), maxAeCompensation);
        if (appliedAeCompensation == aeCompensation) {
            return;
        }
        appliedAeCompensation = aeCompensation;
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) {
            return;
        }
        cameraParameters.setExposureCompensation(aeCompensation);
        session.applyParameters(cameraParameters);
    }

    @Override
    public float getAECompensation() {
        if (!isCameraReady()) {
            return 0;
        }
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) return 0;
        int compensationSpan = getMaxAECompensation() - getMinAECompensation();
        if (compensationSpan == 0) {
            return 0;
        }
        // This is the inverse of setAECompensation: with span 24 and a stored compensation of 6,
        // it returns 0.5.
        return 1.0F * cameraParameters.getExposureCompensation() / compensationSpan * 2;
    }

    @Override
    public int getMaxAECompensation() {
        if (!isCameraReady()) {
            return 0;
        }
        if (cachedMaxAeCompensation == 0) {
            Camera.Parameters cameraParameters = session.getCameraParameters();
            if (cameraParameters == null) return 0;
            cachedMaxAeCompensation = cameraParameters.getMaxExposureCompensation();
        }
        return cachedMaxAeCompensation;
    }

    @Override
    public int getMinAECompensation() {
        if (!isCameraReady()) {
            return 0;
        }
        if (cachedMinAeCompensation == 0) {
            Camera.Parameters cameraParameters = session.getCameraParameters();
            if (cameraParameters == null) return 0;
            cachedMinAeCompensation = cameraParameters.getMinExposureCompensation();
        }
        return cachedMinAeCompensation;
    }

    @Override
    public float getExposureValueStep() {
        if (!isCameraReady()) {
            return 0;
        }
        if (cachedExposureStep == 0) {
            Camera.Parameters cameraParameters = session.getCameraParameters();
            if (cameraParameters == null) return 0;
            cachedExposureStep = cameraParameters.getExposureCompensationStep();
        }
        return cachedExposureStep;
    }

    private void clearMeteringAreas() {
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) {
            return;
        }
        if (cameraParameters.getMaxNumMeteringAreas() > 0) {
            cameraParameters.setMeteringAreas(null);
        }
        if (cameraParameters.getMaxNumFocusAreas() > 0) {
            cameraParameters.setFocusAreas(null);
        }
        session.applyParameters(cameraParameters);
    }

    private void applyFocusMode(AFAEMode targetMode) {
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) return;
        String currentFocusMode = cameraParameters.getFocusMode();
        String targetFocusMode = currentFocusMode;
        switch (targetMode) {
            case Auto:
                // Recording sessions get the video variant of continuous focus.
                if (session instanceof Camera1RecordingSession) {
                    targetFocusMode = "continuous-video";
                } else {
                    targetFocusMode = "continuous-picture";
                }
                break;

            case Tap:
                targetFocusMode = "auto";
                break;

            default:
                break;
        }
        // If the device does not support the target mode, the current mode is left as it is. An
        // unchanged mode skips the apply call.
        if (!cameraParameters.getSupportedFocusModes().contains(targetFocusMode)) {
            return;
        }
        if (!targetFocusMode.equals(currentFocusMode)) {
            cameraParameters.setFocusMode(targetFocusMode);
            session.applyParameters(cameraParameters);
        }
    }

    private void setFaceDetection(boolean enable) {
        if (faceDetectionActive == enable) return;
        Camera.Parameters cameraParameters = session.getCameraParameters();
        if (cameraParameters == null) {
            return;
        }
        // On devices without face detection, the flag stays unchanged.
        if (cameraParameters.getMaxNumDetectedFaces() <= 0) {
            return;
        }
        try {
            if (enable) {
                session.camera.startFaceDetection();
            } else {
                session.camera.stopFaceDetection();
            }
        } catch (Exception e) {
        }
        // Exceptions from start or stop are ignored, and the flag is still set to the requested
        // state.
        faceDetectionActive = enable;
    }

    private boolean isCameraReady() {
        if (session == null || session.camera == null) return false;
        return true;
    }

    @Override
    public void reset() {
        exposureRatio = 0;
        afaeMode = AFAEMode.Auto;
    }

}
