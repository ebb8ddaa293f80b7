/*
 * Places slots evenly around a full circle inscribed in the rectangle and reports its
 * circumference. The first slot is at the smallest y, and later slots move toward larger x.
 * Results go into PointF objects the caller owns, and prepare does nothing.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public class CircularLayout implements SegmentGeometry {
    private float scale = 1f;

    @Override
    public void computePoints(int slotIndex, int totalSlots, RectF rect, PointF outPosition, PointF outDirection) {
        final float t = (float) slotIndex / totalSlots;
        // Slot i of n lands at i/n of a full turn, so 4 slots sit at 0, 90, 180 and 270 degrees
        // and the last slot never meets the first.
        final double angle = t * (Math.PI * 2);

        outDirection.x = (float) (-Math.sin(angle) * 1.0);
        outDirection.y = (float) (+Math.cos(angle) * 1.0);

        // The radius is half the shorter side times scale; a 300×200 rect gives 100.
        float radius = (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f * scale;

        outPosition.x = rect.centerX() + -outDirection.x * radius;
        outPosition.y = rect.centerY() + -outDirection.y * radius;
    }

    @Override
    public float computeLength(RectF rect, int totalSlots) {
        float radius = (rect.width() < rect.height() ? rect.width() : rect.height());
        radius *= 0.5f;
        // The circumference uses the same radius, about 628 for that rect, and ignores the slot
        // count.
        return (float) ((scale * Math.PI * 2)) * radius;
    }

    @Override
    public void prepare(RenderContext renderContext) {
    }
}
