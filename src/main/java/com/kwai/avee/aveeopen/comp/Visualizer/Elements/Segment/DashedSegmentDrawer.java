/*
 * Draws each bar as a column of dashes separated by gaps. Bars use only the even slots of a
 * sequence in which bars and spaces alternate. A bar's amplitude can be rescaled by the ratio of
 * the sample offset slots ahead to its own sample. draw keeps the current dash position in four
 * Vec2 corners, and the two helpers move them forward on each pass of its loop.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;
import com.kwai.avee.aveeopen.util.Vec2;

public class DashedSegmentDrawer implements SegmentDrawer {
    /**
     * The setters clamp both lengths to zero or more. gapLength starts at 0, so the dashes touch
     * until a gap is set.
     */
    private float dashLength = 20f;
    private float gapLength;
    /**
     * The number of slots ahead of this bar whose sample rescales its amplitude; it is set only
     * through setOffset.
     */
    private int offset;
    private int slotCount;

    public DashedSegmentDrawer(int barCount) {
        // For barCount bars there are 2*barCount-1 slots, bars and spaces alternating; barCount = 4
        // gives 7 slots, with bars at 0, 2, 4 and 6.
        this.slotCount = barCount * 2 - 1;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public DashedSegmentDrawer setDashLength(float dashLength) {
        this.dashLength = Math.max(0.0f, dashLength);
        return this;
    }

    public DashedSegmentDrawer setGapLength(float gapLength) {
        this.gapLength = Math.max(0.0f, gapLength);
        return this;
    }

    @Override
    public void draw(RenderContext renderContext, int slotIndex, int totalSlots, float scale,
            float amplitude, float width, PointF startPoint, PointF endPoint, PointF basePoint,
            PointF tangent, PointF normal, int startColor, int endColor) {
        int index;

        // only even slots carry a bar, odd slots are the spaces between them
        if (slotIndex >= this.slotCount || (slotIndex & 1) == 1) {
            return;
        }
        // The samples come from the host's resolved style, built with slotCount. A slot past the
        // end of the array draws nothing.
        short[] amplitudeData = renderContext.resources.host.resolveStyle(
                ElementStyle.obtain(null, this.slotCount)).samples;

        if (amplitudeData.length <= slotIndex) {
            return;
        }
        // When this slot's sample is positive and the offset slot is in range, the amplitude is
        // rescaled. Samples of 40 here and 80 at the offset, with amplitude 10, give 80 * (10/40)
        // = 20.
        if (amplitudeData[slotIndex] > 0) {
            index = offset + slotIndex;
            if (index < totalSlots && index < amplitudeData.length) {
                amplitude = amplitudeData[index] * (amplitude / amplitudeData[slotIndex]);
            }
        }
        // every other bar switches between the two colours
        index = slotIndex / 2 & 1;
        // width becomes a half-width per slot: 700 over 7 slots gives 100, then 50 on each side of
        // basePoint.x.
        width /= this.slotCount;
        width /= 2.0f;
        // All four corners start at the base, and the helpers then move them dash by dash.
        Vec2 point1 = new Vec2(basePoint.x - width, basePoint.y);
        Vec2 point2 = new Vec2(width + basePoint.x, basePoint.y);
        Vec2 point3 = new Vec2(basePoint.x - width, basePoint.y);
        Vec2 point4 = new Vec2(width + basePoint.x, basePoint.y);
        int[] colors = {startColor, endColor};
        float drawnLength = 0.0f;
        // One dash per step of dashLength + gapLength; an amplitude of zero or less draws nothing,
        // and both lengths at zero draw nothing.
        while (drawnLength < amplitude && this.dashLength + this.gapLength > 0.0f) {
            // normal.y picks the growth direction: a positive value builds dashes toward smaller
            // y, otherwise toward larger y.
            if (normal.y > 0.0f) {
                drawLeftward(renderContext, point1, point2, point3, point4, colors[index]);
            } else {
                drawRightward(renderContext, point1, point2, point3, point4, colors[index]);
            }
            // The loop counts steps, not drawn pixels. Amplitude 50 with a dash of 20 and a gap of
            // 5 gives two dashes, because the third step would start at 50.
            drawnLength += this.dashLength + this.gapLength;
        }
    }

    /**
     * The dash runs from point1.y toward smaller y by dashLength. Afterwards only point1 moves on
     * by gapLength, so the next call starts its dash beyond the gap; point1.y is the only value
     * carried between calls.
     */
    private void drawLeftward(RenderContext renderContext, Vec2 point1, Vec2 point2, Vec2 point3, Vec2 point4, int color) {
        point3.y = point4.y = point1.y;
        point1.y = point2.y = point3.y - dashLength;
        renderContext.resources.getPipeline().drawQuad(renderContext, point1, point2, point3, point4, 0.0f, color, color, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
        point1.y -= gapLength;
    }

    /**
     * Mirrors drawLeftward toward larger y. point3.y carries the position between calls, and the
     * gap is added to it after each dash.
     */
    private void drawRightward(RenderContext renderContext, Vec2 point1, Vec2 point2, Vec2 point3, Vec2 point4, int color) {
        point1.y = point2.y = point3.y;
        point3.y = point4.y = point1.y + dashLength;
        renderContext.resources.getPipeline().drawQuad(renderContext, point1, point2, point3, point4, 0.0f, color, color, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
        point3.y += gapLength;
    }
}
