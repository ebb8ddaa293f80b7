/*
 * Draws a connected zigzag line. Each call moves the segment's start point along direction by a
 * length taken from strength and pivot.y, alternately backward and forward, then draws a quad from
 * the previous point to the new one. gPolarity and itPivot carry this across calls. itPivot starts
 * as the first call's bottomL, then becomes the point reached by each call and is not reset, so
 * every call joins onto the one before it. The direction argument is overwritten with the unit
 * vector from the previous point to the new one, which the caller sees afterward.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class ZigzagSegment implements SegmentDrawer {

    private float scale = .5f;
    private boolean flipped = false;
    private boolean mirrored = false;
    private float mirrorOffset = 10;
    private float thickness = 0f;
    private float stepSize = 0f;
    private boolean autoThickness = false;
    // alternates between -1 and 1 so consecutive points go to opposite sides
    private int gPolarity = -1;
    private PointF itPivot = null;
    /**
     * Suppresses the quad for index 0 only; that call still moves itPivot and flips gPolarity.
     */
    private boolean skipFirst = false;

    public ZigzagSegment() {

    }

    @SuppressWarnings("UnusedReturnValue")
    public ZigzagSegment setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public ZigzagSegment setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
        return this;
    }

    @Override
    public void draw(RenderContext c, int index, int segmentCount, float segmentWidth, float strength, float segWidth, PointF bottomL,
                     PointF bottomR, PointF start, PointF direction, PointF pivot, int colorStart, int colorEnd) {
        if (itPivot == null) itPivot = bottomL;

        // Computed as round(segWidth * 0.5 / (segmentCount + 1)) * scale: segWidth 600 with 5
        // segments gives 50 * 0.5 = 25.
        float scaledSegmentWidth = Math.round(segWidth * .5f / (segmentCount + 1)) * scale;
        float sx = start.x;
        float sy = start.y;
        // Length 60 with gPolarity -1 moves the point 60 back along direction; the flip makes the
        // next call move forward.
        float length = (int) (-2 * strength * pivot.y);
        sx += direction.x * length * gPolarity;
        sy += direction.y * length * gPolarity;
        gPolarity *= -1;
        // atan2 takes (dx, dy), so sin and cos give the normalized dx and dy of the step from
        // itPivot; when both are 0 the result is (0, 1).
        double v = Math.atan2(sx - itPivot.x, sy - itPivot.y);
        float c_s = (float) Math.sin(v);
        float c_c = (float) Math.cos(v);
        direction.x =  c_s;
        direction.y =  c_c;
        float p1x = sx + (Vec2.negateSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p1y = sy + (Vec2.pickFirst(direction.x, direction.y) * scaledSegmentWidth);
        float p2x = sx + (Vec2.pickSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p2y = sy + (Vec2.negateFirst(direction.x, direction.y) * scaledSegmentWidth);
        // p3/p4 apply the same sideways offsets at itPivot, so the quad spans from the previous
        // point to the new one.
        float p3x = itPivot.x + (Vec2.negateSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p3y = itPivot.y + (Vec2.pickFirst(direction.x, direction.y) * scaledSegmentWidth);
        float p4x = itPivot.x + (Vec2.pickSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p4y = itPivot.y + (Vec2.negateFirst(direction.x, direction.y) * scaledSegmentWidth);


        if (mirrored) {
            float signum = Math.signum(length);
            p1x = p3x + direction.x * signum * mirrorOffset;
            p1y = p3y + direction.y * signum * mirrorOffset;
            p2x = p4x + direction.x * signum * mirrorOffset;
            p2y = p4y + direction.y * signum * mirrorOffset;

        }

        float finalHeight = Math.abs(p1y - p3y);

        if (autoThickness) {
            float px = p4x - p3x;
            thickness = px;
        }

            // Draws unless skipFirst is set and this is index 0.
            if(!skipFirst||!(index==0)){
                int color = colorStart;


                if (stepSize > 0) {
                    float rate = finalHeight / stepSize;
                    color = GradientColorPicker.blendColors(colorEnd, colorStart, rate);
                }

                c.resources.getPipeline().drawQuad(c, p3x, p3y, p4x, p4y, p1x, p1y, p2x, p2y, 0, color, colorEnd, Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());

            }
            // Stored after drawing so that the next call starts its quad here.
            itPivot = new PointF(sx, sy);

    }

}
