/*
 * Passes focus and metering requests from the camera SDK's auto-focus/auto-exposure interface to
 * the session's mode through setFocus, using code 1 for auto and 2 for tap. The current mode lives
 * in afaeMode, which the mode setters compare against so that a repeated request sends nothing.
 * Every setter returns silently while the session or its mode is null. Metering picks one region,
 * the heaviest weighted, and maps it into the preview's coordinate space before sending it.
 * Exposure compensation is reported as zero and setting it has no effect.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

@TargetApi(28)
public class CameraKitAFAEController implements AFAEController {
    private static final String TAG = "CameraKitAFAEController";

    private final CameraKitSession session;

    /**
     * Starts as Auto. It is package-visible, so other classes in this package can read or change
     * it without going through the setters.
     */
    AFAEMode afaeMode = AFAEMode.Auto;

    CameraKitAFAEController(CameraKitSession session){
        this.session = session;
    }

    @Override
    public AFAEMode getAFAEMode() {
        return afaeMode;
    }

    @Override
    public void setAFAEAutoMode(boolean enableAutoFace) {
        if (!isSessionReady()) {
            return;
        }
        Log.d(TAG, "setAFAEAutoMode enableAutoFace = " + enableAutoFace);

        // Already in Auto, so nothing is sent. After reset() this check also holds, because reset
        // sets Auto without calling setFocus.
        if (afaeMode == AFAEMode.Auto) {
            return;
        }
        afaeMode = AFAEMode.Auto;
        // Both this call and applyFocusMode send setFocus(1, null) for Auto, so the mode receives
        // the same request twice.
        applyAutoFocus();
        applyFocusMode(afaeMode);
    }

    @Override
    public void setAFAETapMode() {
        if (!isSessionReady()) {
            return;
        }

        if (afaeMode == AFAEMode.Tap) {
            return;
        }
        afaeMode = AFAEMode.Tap;
        applyFocusMode(afaeMode);
    }

    @Override
    public void setAFAEMeteringRegions(Rect[] rects, int[] weights, int width, int height, DisplayLayout displayLayout) {
        if (!isSessionReady()) {
            return;
        }
        // This check only runs when Java assertions are enabled at runtime. Otherwise a weights
        // array shorter than rects fails with an index error inside the loop.
        assert rects.length == weights.length;

        Rect maxWeightedRect = null;
        int maxWeight = -1;
        for (int i = 0; i < rects.length; i++) {
            Rect rect = rects[i];
            // The matrix converts a rect given in the width-by-height view space, under
            // displayLayout, into the coordinates passed to setFocus.
            Matrix matrix = session.getPreviewMatrix(new Resolution(width, height), displayLayout);
            RectF actualRectF = new RectF();
            matrix.mapRect(actualRectF, CameraUtils.toRectF(
                    rect));
            Rect actualRect = CameraUtils.toRect(actualRectF);
            // The strict greater-than keeps the first rect on a tie. With weights {5, 8, 8}, the
            // second rect wins.
            if (maxWeight<0 || weights[i] > maxWeight){
                maxWeight = weights[i];
                maxWeightedRect = actualRect;
            }
        }

        // An empty rects array leaves maxWeightedRect null, so this sends tap mode with no region.
        session.mode.setFocus(2, maxWeightedRect);
    }

    @Override
    public float getAECompensation() {
        return 0;
    }

    @Override
    public void setAECompensation(float compensation) {
    }

    @Override
    public int getMaxAECompensation() {
        return 0;
    }

    @Override
    public int getMinAECompensation() {
        return 0;
    }

    @Override
    public float getExposureValueStep() {
        return 0;
    }

    /**
     * Only the stored mode changes; the session is not told.
     */
    @Override
    public void reset() {

        afaeMode = AFAEMode.Auto;
    }

    private void applyFocusMode(AFAEMode afaeMode) {
        int mode = 1;
        switch (afaeMode) {
            case Auto:
                mode = 1;
                break;
            case Tap:
                mode = 2;
                break;
        }
        session.mode.setFocus(mode, null);
    }

    private void applyAutoFocus() {
        session.mode.setFocus(1,null );
    }

    private boolean isSessionReady() {
        return session != null && session.mode != null;
    }
}
