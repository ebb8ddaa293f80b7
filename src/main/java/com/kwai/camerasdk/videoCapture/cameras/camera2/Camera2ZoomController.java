/*
 * Implements digital zoom by turning a zoom factor into a centered crop of the sensor's active
 * array and writing it into the session's shared repeating request. setZoom(int) maps a step to a
 * factor and defers to setZoom(float). setZoom(float) clamps the factor to the device's
 * digital-zoom range, skips crops that did not change, sets SCALER_CROP_REGION, restarts the
 * repeating request and notifies the listener. reset seeds the maximum, the current zoom and a
 * full-sensor crop from the session's characteristics, so it needs those characteristics to be
 * loaded. PictureControl reads getCropRegion so that still captures use the same crop as the
 * preview.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class Camera2ZoomController implements com.kwai.camerasdk.videoCapture.cameras.ZoomController {
    /**
     * Number of discrete steps reported by getMaxZoomSteps. setZoom(int) treats step 1 as no zoom
     * and this value as the maximum.
     */
    private static final int MAX_ZOOM_STEPS = 51;

    private boolean zoomSupported = true;
    private float maxZoom = 0f;
    private float zoom = 0f;
    private int zoomStep = 0;
    private Rect cropRegion;

    private final Camera2Session session;

    private com.kwai.camerasdk.videoCapture.cameras.ZoomController.OnZoomListener zoomListener;

    Camera2ZoomController(Camera2Session session) {
        this.session = session;
    }

    @Override
    public final boolean isZoomSupported() {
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

        // Both objects belong to the session and stay null until it is configured. Calls made
        // before then are ignored without any notice.
        if (session.requestBuilder == null
                || session.cameraCharacteristics == null) {
            return;
        }

        Float maxDigitalZoom = session.cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A missing or below-1 maximum means the device offers no usable digital zoom, so the
        // request is dropped.
        if (maxDigitalZoom == null || maxDigitalZoom < 1) {
            return;
        }

        float clampedZoom;
        // The requested factor is clamped to [1, max]. With a max of 4, a request of 6 becomes 4
        // and a request of 0.5 becomes 1.
        if (zoom > maxDigitalZoom) {
            clampedZoom = maxDigitalZoom;
        } else if (zoom < 1) {
            clampedZoom = 1;
        } else {
            clampedZoom = zoom;
        }

        Rect rect = computeCropRegion(clampedZoom);
        if (rect == null) {
            return;
        }

        // Repeated requests that resolve to the same rectangle, such as asking again for a zoom
        // beyond the maximum, do not reissue the repeating request or notify the listener.
        if (cropRegion != null && cropRegion.equals(rect)) {
            return;
        }

        cropRegion = rect;

        this.zoom = clampedZoom;

        // The crop goes into the shared builder, so the restart on the next line is what makes the
        // preview apply it.
        session.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
        session.startRepeatingRequest();

        zoomStep = (int) (this.zoom - (MAX_ZOOM_STEPS / (maxDigitalZoom - 1)));
        zoomStep = Math.max(Math.min(MAX_ZOOM_STEPS, zoomStep), 0);
        if (zoomListener != null) {
            // Here zoom is the parameter, so the listener receives the clamped factor first and
            // the caller's unclamped request second.
            zoomListener.onZoomChanged(clampedZoom, zoom);
        }
    }

    /**
     * Returns null when the characteristics carry no active array size, which makes setZoom do
     * nothing.
     */
    public Rect computeCropRegion(float zoom) {

        Rect activeRect =
                session.cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        if (activeRect == null) {
            return null;
        }

        // The crop is centered inside the active array's width and height. For a 4000x3000 array
        // at zoom 2, the crop is 2000x1500 and the result is (1000, 750, 3000, 2250). Left and top
        // are rounded, while right and bottom are truncated.
        float croppedWidth = activeRect.width() / zoom;
        float croppedHeight = activeRect.height() / zoom;
        return new Rect(Math.round((activeRect.width() - croppedWidth) / 2),
                Math.round((activeRect.height() - croppedHeight) / 2),
                (int) ((activeRect.width() + croppedWidth) / 2),
                (int) ((activeRect.height() + croppedHeight) / 2));
    }

    public Rect getCropRegion() {
        return cropRegion;
    }

    @Override
    public void setZoom(int zoomSteps) {
        if (session.requestBuilder == null || session.cameraCharacteristics == null) {
            return;
        }

        Float maxDigitalZoom = session.cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxDigitalZoom == null || maxDigitalZoom < 1) {
            return;
        }

        // Maps a step to a zoom, e.g. with a maximum of 4, step 1 gives 1 and step 51 gives 4,
        // spread evenly between them.
        setZoom((((zoomSteps - 1) * (maxDigitalZoom - 1)) / 50) + 1);
    }

    @Override
    public void setOnZoomListener(com.kwai.camerasdk.videoCapture.cameras.ZoomController.OnZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void reset() {
        Float maxDigitalZoom = session.cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Zoom counts as supported only when the maximum is strictly above 1.
        zoomSupported = (maxDigitalZoom != null && maxDigitalZoom > 1);

        Float value = session.cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // The maximum is floored at 1, so callers always see a usable upper bound even when zoom
        // is unsupported.
        maxZoom = (value == null || value <= 1) ? 1 : value;
        zoom = 1;
        zoomStep = 0;
        Rect rect = session.cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // The crop is reset to the full array size, anchored at the origin. getCropRegion then
        // yields a full-frame crop for still captures until setZoom changes it.
        cropRegion = new Rect(0, 0, rect.width(), rect.height());
    }

    @Override
    public int getMaxZoomSteps() {
        return MAX_ZOOM_STEPS;
    }
}
