/*
 * Contract for drawing one segment from a current and a previous point and direction pair, two
 * heights, an up vector and two style indices.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public interface SegmentDrawer {
    void draw(RenderContext context, int index, int count, float scaleA, float scaleB, float segmentLength,
              PointF currentPoint, PointF currentDirection, PointF previousPoint, PointF previousDirection,
              PointF upVector, int styleIndexA, int styleIndexB);
}
