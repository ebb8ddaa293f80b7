/*
 * Declares focus and exposure control: the exposure-compensation range, step and value, switching
 * between Auto and Tap modes, metering regions given in a view of a set size and layout, and
 * reset.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;

public interface AFAEController {
    enum AFAEMode {
        Auto,
        Tap
    }

    int getMinAECompensation();

    int getMaxAECompensation();

    float getExposureValueStep();

    void setAECompensation(float value);

    float getAECompensation();

    void setAFAEAutoMode(boolean keepLocked);

    void setAFAETapMode();

    AFAEMode getAFAEMode();

    void setAFAEMeteringRegions(Rect[] meteringRegions, int[] meteringWeights, int width, int height, DisplayLayout displayLayout);

    void reset();
}
