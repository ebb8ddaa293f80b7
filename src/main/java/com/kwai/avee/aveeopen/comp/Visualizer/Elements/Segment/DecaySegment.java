/*
 * Draws one visualizer bar per call as a quad running from topL along dir, with a length taken
 * from strength and normal.y. It also draws a small point marking a remembered, slowly decaying
 * height for that segment index. The heights map carries state between calls: each draw reads the
 * entry for its index to place the marker, then writes it back at the end. So the marker for an
 * index depends on the earlier draws with that index.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

import java.util.HashMap;
import java.util.Map;

public class DecaySegment implements SegmentDrawer {
    private float scale = .5f;
    private boolean centered = false;
    private boolean mirrored = false;
    private float mirrorOffset = 10;
    private float thickness = 0f;
    private float stepSize = 0f;
    private boolean autoThickness = false;
    // last peak length per segment index, decayed on every draw
    private Map<Integer, Float> heights = new HashMap<>();
    /**
     * Distance the marker point is pulled back from its computed position along dir.
     */
    private float holdOffset = 2f;
    private float dropSpeed = 8f;

    public DecaySegment() {
    }

    @SuppressWarnings("UnusedReturnValue")
    public DecaySegment setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public void draw(RenderContext rc, int index, int segmentCount, float segmentWidth, float strength, float totalWidth,
                     PointF bottomL, PointF bottomR, PointF topL, PointF dir, PointF normal, int colorF, int colorT) {
        // Half of totalWidth split into segmentCount + 1 slots, rounded, then scaled: totalWidth
        // 1000 with 9 segments gives round(50) * 0.5 = 25.
        float scaledSegmentWidth = Math.round(totalWidth * .5f / (segmentCount + 1)) * scale;
        float sx = topL.x, sy = topL.y;
        // Truncated toward zero, with its sign opposite to normal.y: strength 0.3 with normal.y
        // -100 gives 60.
        float length = (int) (-2 * strength * normal.y);
        // Centering moves the start back by one length and doubles the length, so the bar extends
        // equally on both sides of topL.
        if (centered) {
            sx -= length * dir.x;
            sy -= length * dir.y;
            length *= 2;
        }
        // p1 and p2 are the base corners, built from dir with the Vec2 helpers and
        // scaledSegmentWidth; p3 and p4 are the same corners carried length along dir.
        float p1x = sx + (Vec2.negateSecond(dir.x, dir.y) * scaledSegmentWidth);
        float p1y = sy + (Vec2.pickFirst(dir.x, dir.y) * scaledSegmentWidth);
        float p2x = sx + (Vec2.pickSecond(dir.x, dir.y) * scaledSegmentWidth);
        float p2y = sy + (Vec2.negateFirst(dir.x, dir.y) * scaledSegmentWidth);
        float p3x = p1x + length * dir.x;
        float p3y = p1y + length * dir.y;
        float p4x = p2x + length * dir.x;
        float p4y = p2y + length * dir.y;

        float originalL;

        // The marker sits dropSpeed below the stored height when the bar reaches or passes it,
        // else dropSpeed below the bar itself: stored 50 with length 60 gives 42, and length 40
        // gives 32.
        if (heights.size() != 0 && heights.containsKey(index)) {
            if (heights.get(index) == null) {
                originalL = length - dropSpeed;
            } else {
                if (length >= heights.get(index))
                    originalL = heights.get(index) - dropSpeed;
                else {
                    originalL = length - dropSpeed;
                }
            }
        } else {
            originalL = length - dropSpeed;
        }

        float p5x = p1x + originalL * dir.x;
        float p5y = p1y + originalL * dir.y;
        float p6x = p2x + originalL * dir.x;
        float p6y = p2y + originalL * dir.y;

        // p7 and p8 step holdOffset back from p5 and p6; the marker point is drawn at their
        // midpoint.
        float p7x = p5x + (-holdOffset) * dir.x;
        float p7y = p5y + (-holdOffset) * dir.y;

        float p8x = p6x + (-holdOffset) * dir.x;
        float p8y = p6y + (-holdOffset) * dir.y;


        if (heights.isEmpty()) {

        }

        // Runs after the marker corners are computed, so mirroring moves only the bar's base, to
        // mirrorOffset past its tip on the side given by the sign of length.
        if (mirrored) {
            float signum = Math.signum(length);
            p1x = p3x + dir.x * signum * mirrorOffset;
            p1y = p3y + dir.y * signum * mirrorOffset;
            p2x = p4x + dir.x * signum * mirrorOffset;
            p2y = p4y + dir.y * signum * mirrorOffset;
        }
        float finalHeight = Math.abs(p1y - p3y);
        if (autoThickness) {
            float px = p4x - p3x;
            thickness = px;
        }
        // Strip mode draws finalHeight / (2 * thickness) strips, at least one (60 / 10 = 6). Each
        // strip is thickness tall, and the next starts 2 * thickness further against the sign of
        // normal.y.
        if (thickness > 0) {
            int seg = Math.max((int) ((double) finalHeight / (thickness * 2.0)), 1);
            float[] color1 = new float[4];
            rc.resources.getPipeline().fillColor(color1, colorF);
            float[] color2 = new float[4];
            rc.resources.getPipeline().fillColor(color2, colorT);
            for (int i = 0; i < seg; i++) {
                // Strip i mixes i/seg of colorF with colorT for the rest, so the first strip is
                // pure colorT; a positive stepSize makes the rate i / stepSize, which is not
                // capped at 1.
                float rate = (float) i / seg;
                if (stepSize > 0) rate = i / stepSize;
                float[] colorNow = new float[4];
                colorNow[1] = color1[1] * rate + color2[1] * (1 - rate);
                colorNow[2] = color1[2] * rate + color2[2] * (1 - rate);
                colorNow[3] = color1[3] * rate + color2[3] * (1 - rate);
                colorNow[0] = color1[0] * rate + color2[0] * (1 - rate);
                rc.resources.getPipeline().drawQuad(rc, p3x, p1y, p4x, p1y, p1x, p1y + thickness, p2x, p1y + thickness, 0, colorNow, colorNow, Vec2.ZERO, Vec2.ONE, rc.resources.getWhiteSource());
                p1y += thickness * 2 * -(normal.y / Math.abs(normal.y));
            }
        } else {
            if (stepSize > 0) {
                float rate = Math.abs(finalHeight / stepSize);
                colorF = GradientColorPicker.blendColors(colorT, colorF, rate);
            }


            rc.resources.getPipeline().drawQuad(rc, p3x, p3y, p4x, p4y, p1x, p1y, p2x, p2y, 0, colorF, colorT, Vec2.ZERO, Vec2.ONE, rc.resources.getWhiteSource());
            // The marker is a 3 by 3 point in the same colorF used for the bar.
            rc.resources.getPipeline().drawPoint(rc, (p7x + p8x) / 2, (p7y + p8y) / 2, 0, 3, 3, colorF, Vec2.ZERO, Vec2.ONE, rc.resources.getWhiteSource(), 0x12);

        }
        // On the first visit the length is stored, a shorter bar replaces it, and a bar at or
        // above it shrinks it by 8%: stored 50 with length 60 becomes 46.
        if (heights.get(index) == null) {
            heights.put(index, length);
        } else if (length < heights.get(index)) {
            heights.put(index, length);
        } else if (length >= heights.get(index)) {
            heights.put(index, heights.get(index) * 0.92f);
        }
    }

}
