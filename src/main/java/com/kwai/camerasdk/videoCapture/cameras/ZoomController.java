package com.kwai.camerasdk.videoCapture.cameras;

/**
 * Zoom control with integer step and float setters. getMaxZoomSteps and getMaxZoom give the step
 * and float maxima.
 */
public interface ZoomController {
    void reset();

    /**
     * Verifies if zoom mode is supported.
     */
    boolean isZoomSupported();

    /**
     * Sets current zoom.
     */
    void setZoom(int value);


    /**
     * Sets current zoom.
     */
    void setZoom(float value);

    /**
     * Gets current zoom.
     */
    float getZoom();

    /**
     * Sets a listener for zoom changed event.
     */
    void setOnZoomListener(OnZoomListener listener);

    /**
     * Gets max value for zoom.
     */
    int getMaxZoomSteps();

    /**
     * Maximum zoom as a float, as opposed to the step count from getMaxZoomSteps.
     */
    float getMaxZoom();

    /**
     * Callback for zooms changes.
     */
    interface OnZoomListener {
        /**
         * Called each time zoom has changed.
         */
        void onZoomChanged(float value, float max);
    }
}
