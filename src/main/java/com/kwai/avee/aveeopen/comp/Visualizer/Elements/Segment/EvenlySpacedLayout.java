/*
 * Places bar and space slots at the centres of equal cells along the rectangle's horizontal
 * midline, all pointing along +y. count bars give 2*count - 1 cells, the same slot scheme
 * DashedSegmentDrawer uses.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public class EvenlySpacedLayout implements SegmentGeometry {
    private int slotCount;

    public EvenlySpacedLayout(int count) {
        super();
        this.slotCount = count * 2 - 1;
    }

    @Override
    public void prepare(RenderContext renderContext) {
    }

    @Override
    public void computePoints(int slotIndex, int totalSlots, RectF rect, PointF outPosition, PointF outDirection) {
        // Slots past the last cell return without touching the outputs, so the caller's PointF
        // objects keep their earlier values.
        if (slotCount <= slotIndex) {
            return;
        }

        // With width 700 and 7 cells, slot 2 lands at left + 100 * 2.5 = left + 250.
        outPosition.x = rect.left + rect.width() / slotCount * (slotIndex + 0.5f);
        outPosition.y = rect.centerY();

        outDirection.x = 0;
        outDirection.y = 1;
    }

    @Override
    public float computeLength(RectF rect, int totalSlots) {
        return rect.width();
    }
}
