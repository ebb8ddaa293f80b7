/*
 * Contract for the path a segment chain follows: it is prepared once per frame, then gives each
 * index's point and direction and a total length for a given count.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public interface SegmentGeometry {
    void prepare(RenderContext context);
    void computePoints(int index, int count, RectF bounds, PointF outPoint, PointF outTangent);
    float computeLength(RectF bounds, int count);
}
