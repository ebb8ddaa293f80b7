/*
 * Draws one visualizer bar per call as a quad from start along direction, with a length taken from
 * strength and pivot.y; it keeps no per-index memory. The setters configure scale, centering and
 * mirroring and return this for chaining. Each draw builds base corners p1/p2 and tip corners
 * p3/p4 and hands them to the pipeline in c, either as one gradient quad or as a stack of thin
 * strips.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class MirrorSegment implements SegmentDrawer {
    private boolean centered = false;
    private boolean mirrored = false;
    private float mirrorOffset = 10;
    private float thickness = 0f;
    private float stepSize = 0f;
    private boolean autoThickness = false;
    private float scale = .5f;

    public MirrorSegment() {

    }

    @SuppressWarnings("UnusedReturnValue")
    public MirrorSegment setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public MirrorSegment setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    @SuppressWarnings({"UnusedReturnValue", "SameParameterValue"})
    public MirrorSegment setMirror(boolean mirrored, float offset) {
        this.mirrored = mirrored;
        mirrorOffset = offset;
        return this;
    }

    @Override
    public void draw(RenderContext c, int index, int segmentCount, float segmentWidth, float strength, float segWidth, PointF bottomL,
                     PointF bottomR, PointF start, PointF direction, PointF pivot, int colorStart, int colorEnd) {
        float factor = .5f;
        // Width comes from the segWidth argument, not segmentWidth: segWidth 800 with 7 segments
        // gives round(800 * 0.5 / 8) * 0.5 = 25.
        float scaledSegmentWidth = Math.round(segWidth * factor / (segmentCount + 1)) * scale;
        float sx = start.x;
        float sy = start.y;
        // Truncated toward zero, with its sign opposite to pivot.y; centering then shifts the
        // start back one length and doubles the length.
        float length = (int) (-2 * strength * pivot.y);
        if (centered) {
            sx -= length * direction.x;
            sy -= length * direction.y;
            length *= 2;
        }
        float p1x = sx + (Vec2.negateSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p1y = sy + (Vec2.pickFirst(direction.x, direction.y) * scaledSegmentWidth);
        float p2x = sx + (Vec2.pickSecond(direction.x, direction.y) * scaledSegmentWidth);
        float p2y = sy + (Vec2.negateFirst(direction.x, direction.y) * scaledSegmentWidth);
        float p3x = p1x + length * direction.x;
        float p3y = p1y + length * direction.y;
        float p4x = p2x + length * direction.x;
        float p4y = p2y + length * direction.y;

        float bx1 = 0, by1 = 0, bx2 = 0, by2 = 0;
        // Mirroring rebuilds the base at mirrorOffset beyond the tip, on the side of the sign of
        // length, and writes it into p1/p2 so that finalHeight and the strip loop use the moved
        // base. For length 0 the signum is 0, so the base lands on the tip.
        if (mirrored) {
            float signum = Math.signum(length);
            bx1 = p3x + direction.x * signum * mirrorOffset;
            by1 = p3y + direction.y * signum * mirrorOffset;
            bx2 = p4x + direction.x * signum * mirrorOffset;
            by2 = p4y + direction.y * signum * mirrorOffset;
            p1x = bx1;
            p1y = by1;
            p2x = bx2;
            p2y = by2;
        }
        float finalHeight = Math.abs(p1y - p3y);
        if (autoThickness) {
            float px = p4x - p3x;
            thickness = px;
        }
        // Strip mode draws max(finalHeight / (2 * thickness), 1) strips, each thickness tall,
        // stepping 2 * thickness against the sign of pivot.y; finalHeight 40 with thickness 4
        // gives 5 strips.
        if (thickness > 0) {
            int seg = Math.max((int) ((double) finalHeight / (thickness * 2.0)), 1);
            float[] color1 = new float[4];
            c.resources.getPipeline().fillColor(color1, colorStart);
            float[] color2 = new float[4];
            c.resources.getPipeline().fillColor(color2, colorEnd);
            for (int i = 0; i < seg; i++) {
                // The rate runs from 0 to (seg-1)/seg, so the strips blend from colorEnd toward
                // colorStart; a positive stepSize makes the rate i / stepSize instead.
                float rate = (float) i / seg;
                if (stepSize > 0) rate = i / stepSize;
                float[] colorNow = new float[4];
                colorNow[1] = color1[1] * rate + color2[1] * (1 - rate);
                colorNow[2] = color1[2] * rate + color2[2] * (1 - rate);
                colorNow[3] = color1[3] * rate + color2[3] * (1 - rate);
                colorNow[0] = color1[0] * rate + color2[0] * (1 - rate);
                c.resources.getPipeline().drawQuad(c, p3x, p1y, p4x, p1y, p1x, p1y + thickness, p2x, p1y + thickness, 0, colorNow, colorNow, Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());
                p1y += thickness * 2 * -(pivot.y / Math.abs(pivot.y));
            }
        } else {
            int color = colorStart;


            // A positive stepSize blends colorEnd toward colorStart by finalHeight / stepSize for
            // the first color given to the quad; colorEnd stays as the second.
            if (stepSize > 0) {
                float rate = finalHeight / stepSize;
                color = GradientColorPicker.blendColors(colorEnd, colorStart, rate);
            }
            // When mirrored, bx/by already equal p1/p2, so both calls hand the pipeline the same
            // corners.
            if (!mirrored)
                c.resources.getPipeline().drawQuad(c, p3x, p3y, p4x, p4y, p1x, p1y, p2x, p2y, 0, color, colorEnd, Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());
            else
                c.resources.getPipeline().drawQuad(c, p3x, p3y, p4x, p4y, bx1, by1, bx2, by2, 0, color, colorEnd, Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());

        }

    }

}
