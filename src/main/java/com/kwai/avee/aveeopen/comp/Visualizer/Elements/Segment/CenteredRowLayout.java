/*
 * Places slots on a horizontal line through the rectangle's vertical centre, each pointing along
 * +y, and reports the row's length. In the default mode the slots are spaced by a rounded gap and
 * the row is centred. In centered mode each slot sits in the middle of one of totalSlots equal
 * cells.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public class CenteredRowLayout implements SegmentGeometry {
    private boolean centered;
    boolean enabled = false;

    public CenteredRowLayout setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    @Override
    public void computePoints(int slotIndex, int totalSlots, RectF rect, PointF outPosition, PointF outDirection) {
        float cellWidth = rect.width() / ((float) totalSlots);
        float currentX = rect.left + cellWidth;
        // The gap is the width minus two cells, split over totalSlots and rounded. Width 100 with
        // 4 slots gives cells of 25 and a gap of round(50/4) = 13.
        float gap = Math.round((rect.width() - (cellWidth * 2.0f)) / ((float) totalSlots));
        // The currentX terms cancel, leaving startX = (width - totalSlots*gap)/2 + left. With the
        // numbers above that is (100 - 52)/2 = 24 past left.
        float startX = (rect.width() - (((float) totalSlots) * gap + currentX - (gap * 0.0f + currentX))) * 0.5f + rect.left;
        outPosition.x = startX + gap * ((float) slotIndex);
        if (centered) {
            // Slot i goes to the middle of cell i; with cells of 25, slot 0 sits at left + 12.5.
            outPosition.x = cellWidth / 2.0f + cellWidth * ((float) slotIndex) + rect.left;
        }
        outPosition.y = rect.centerY();
        outDirection.x = 0.0f;
        outDirection.y = 1.0f;
    }

    @Override
    public float computeLength(RectF rect, int totalSlots) {
        float cellWidth = rect.width() / ((float) totalSlots);
        if (this.centered) {
            return rect.width();
        }
        // Matches the default spread of the width minus two cells; 100 wide with 4 slots gives 50.
        return rect.width() - (cellWidth * 2.0f);
    }

    @Override
    public void prepare(RenderContext renderContext) {
    }
}
