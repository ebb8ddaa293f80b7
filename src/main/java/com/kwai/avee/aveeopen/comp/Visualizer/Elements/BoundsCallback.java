/*
 * Callback that receives a laid-out rectangle together with a center point and a delta.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;
import android.graphics.RectF;

public interface BoundsCallback {
    void onLayout(RectF rect, PointF center, PointF delta);
}
