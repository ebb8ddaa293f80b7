/*
 * Maps zoom requests onto the session's mode, within 1 and the largest ratio the mode reports.
 * reset() reads that largest ratio from the session's characteristics to set the supported flag,
 * the maximum and the starting zoom of 1. Both setZoom methods read the maximum again from the
 * characteristics on each call and do nothing while the characteristics are missing or the maximum
 * is below 1. The int version turns a step from 1 to 51 into a ratio and then uses the float
 * version.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * @hide
 */
@TargetApi(28)
public class CameraKitZoomController implements ZoomController {
    private final CameraKitSession session;

    /**
     * Reports true until reset() runs, even if the device cannot zoom.
     */
    private boolean zoomSupported = true;
    private float maxZoom = 0;
    private float zoom = 0;
    private int zoomStep = 0;
    private OnZoomListener zoomListener;

    CameraKitZoomController(CameraKitSession session) {
        this.session = session;
    }

    @Override
    public boolean isZoomSupported() {
        return zoomSupported;
    }

    @Override
    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public void setZoom(float zoom) {
        if (session.modeCharacteristics == null) {
            return;
        }
        // The limit is read fresh from the characteristics here, not taken from the maxZoom field
        // that reset() sets.
        Float maxZoom = getSupportedMaxZoom();
        if (maxZoom == null || maxZoom < 1f) {
            return;
        }

        //限制zoom值在[1f,maxZoom]
        float inRangeZoom = zoom;
        // Example with maxZoom 10: a request of 12 becomes 10, a request of 0.5 becomes 1, and 3
        // stays 3.
        if (zoom > maxZoom) {
            inRangeZoom = maxZoom;
        } else if (zoom < 1f) {
            inRangeZoom = 1f;
        }

        this.zoom = inRangeZoom;
        //设置 Zoom 值
        session.mode.setZoom(inRangeZoom);
        zoomStep = (int) ((inRangeZoom - 1f) * 51f / (maxZoom - 1f)); // step 值映射到0～51
        zoomStep = Math.max(Math.min(51, zoomStep), 0);
        if (zoomListener != null) {
            // The listener receives the clamped value first and then the value that was requested.
            zoomListener.onZoomChanged(inRangeZoom, zoom);
        }
    }

    @Override
    public void setZoom(int step) {
        if (session.modeCharacteristics == null) {
            return;
        }
        Float maxZoom = getSupportedMaxZoom();
        if (maxZoom == null || maxZoom < 1f) {
            return;
        }

        // Steps span 1 to maxZoom evenly. With maxZoom 10, step 1 gives 1.0 and step 51 gives
        // 10.0.
        float targetZoom = (step - 1) * (maxZoom - 1f) / 50f + 1f;
        setZoom(targetZoom);
    }

    @Override
    public int getMaxZoomSteps() {
        return 51;
    }

    @Override
    public void setOnZoomListener(OnZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void reset() {
        Float maxZoom = getSupportedMaxZoom();
        // Zoom counts as supported only when the largest ratio is above 1. A maximum of exactly 1
        // means no zoom.
        zoomSupported = maxZoom != null && maxZoom > 1.0f;

        Float f = getSupportedMaxZoom();
        if (f != null && f > 1) {
            this.maxZoom = f;
        } else {
            // With no ratios reported, or a maximum of 1 or less, the stored maximum is 1.
            this.maxZoom = 1f;
        }

        zoom = 1f;
        zoomStep = 0;
    }

    private Float getSupportedMaxZoom() {
        if (session != null && session.modeCharacteristics != null) {
            float[] zoomRatios = session.modeCharacteristics.getSupportedZoom();
            if (zoomRatios.length > 0) {
                // Uses the last entry of the supported ratios as the maximum.
                return zoomRatios[zoomRatios.length - 1];
            }
        }

        return null;
    }
}
