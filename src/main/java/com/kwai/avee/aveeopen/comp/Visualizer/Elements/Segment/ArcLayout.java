/*
 * Lays slots out along an arc around the centre of a rectangle and reports a length for it. Angles
 * are given as fractions of a full turn, so a range of 0 to 0.5 covers half a circle.
 * computePoints writes its results into PointF objects the caller passes in. prepare does nothing,
 * so the calls need no set order.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public class ArcLayout implements SegmentGeometry {
    private float scale = 1;
    private float startAngle = 0;
    private float endAngle = 0.f;

    public ArcLayout setAngleRange(float startAngle, float endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        return this;
    }

    @Override
    public void computePoints(int slotIndex, int totalSlots, RectF rect, PointF outPosition, PointF outDirection) {
        // t runs from 0 toward 1 but never reaches it; slot 4 of 8 gives 0.5. A totalSlots of zero
        // makes this a float division by zero, which gives infinity or NaN.
        final float t = (float) slotIndex / totalSlots;

        // With a range of 0 to 0.5, t = 0.5 maps to 0.25 of a turn, which is π/2 radians.
        final double angle = ((t * (endAngle - startAngle) + startAngle) * (Math.PI * 2));

        outDirection.x = (float) (-Math.sin(angle) * 1.0);
        outDirection.y = (float) (+Math.cos(angle) * 1.0);

        float radius = (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f * scale;

        // The point sits one radius against the direction, so at angle 0 the direction is (0, 1)
        // and the point lands at the centre's x and the smallest y.
        outPosition.x = rect.centerX() + -outDirection.x * radius;
        outPosition.y = rect.centerY() + -outDirection.y * radius;
    }

    @Override
    public float computeLength(RectF rect, int totalSlots) {
        float radius = (rect.width() < rect.height() ? rect.width() : rect.height());
        radius *= 0.5f;
        // Returns the full circumference 2π·r·scale whatever the angle range and slot count; a
        // 200×100 rect gives r = 50 and about 314.
        return (float) ((scale * Math.PI * 2)) * radius;
    }

    @Override
    public void prepare(RenderContext renderContext) {
    }
}
