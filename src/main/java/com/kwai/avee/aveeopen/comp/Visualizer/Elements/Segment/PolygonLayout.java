/*
 * Places slots along the outline of a regular polygon inscribed in the rectangle's inner circle.
 * Each slot is interpolated along its side and points through the middle of that side. prepare
 * adds to phase on each call, using a point looked up by lookupKey, times sensitivity and the
 * frame delta. computeLength reports the circumference of the inner circle.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import android.graphics.RectF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

public class PolygonLayout implements SegmentGeometry {
    /**
     * The angle covered by one side, 2π divided by the count passed to setSides.
     */
    float angleStep;
    float scale = 1;
    int sides = 3;

    public PolygonLayout setSides(int sides) {
        // Counts below three become three.
        this.sides = Math.max(sides, 3);
        angleStep = 6.2831855f / sides;
        return this;
    }

    public PolygonLayout() {
        setSides(3);
    }

    /**
     * The key of the point that prepare reads; it starts null.
     */
    String lookupKey = null;
    float sensitivity = 1;
    float phase = 0;

    @Override
    public void prepare(RenderContext renderContext) {
        PointF direction = renderContext.resources.elements.loadPoint(lookupKey);
        // phase grows by the point's x times sensitivity times the value from getDeltaSeconds. x =
        // 0.5 with a delta of 0.02 adds 0.01.
        phase += direction.x * sensitivity * renderContext.getDeltaSeconds();
    }

    @Override
    public void computePoints(int slotIndex, int totalSlots, RectF rect, PointF outPosition, PointF outDirection) {
        final float t = (float) slotIndex / totalSlots;

        PointF s1 = new PointF();
        PointF s2 = new PointF();

        final int ns = this.sides;
        // side picks the edge that t falls on, and t_seg is the position along it. With 3 sides
        // and t = 0.5, side = 1 and t_seg = (0.5 - 1/3) * 3 = 0.5.
        final int side = (int) (t * ns);
        final float t_seg = (t - (float) side / ns) / (1.0f / ns);

        // corners of the current side and the direction through its middle
        final double angle1 = side * angleStep;
        final double angle2 = angleStep + angle1;
        final double angle3 = (angle1 + angle2) * 0.5;

        s1.x = (float) (-Math.sin(angle1) * 1.0);
        s1.y = (float) (+Math.cos(angle1) * 1.0);

        s2.x = (float) (-Math.sin(angle2) * 1.0);
        s2.y = (float) (+Math.cos(angle2) * 1.0);

        outDirection.x = (float) (-Math.sin(angle3) * 1.0);
        outDirection.y = (float) (+Math.cos(angle3) * 1.0);
        // This is a straight line between corners of the unit polygon, so mid-side points lie
        // closer to the centre than the circle does.
        outPosition.x = s1.x + (s2.x - s1.x) * t_seg;
        outPosition.y = s1.y + (s2.y - s1.y) * t_seg;

        float radius = (rect.width() < rect.height() ? rect.width() : rect.height()) * 0.5f * scale;

        // The point is scaled by the radius and flipped as in CircularLayout, so corner 0 sits at
        // the smallest y.
        outPosition.x = rect.centerX() + -outPosition.x * radius;
        outPosition.y = rect.centerY() + -outPosition.y * radius;
    }

    @Override
    public float computeLength(RectF rect, int totalSlots) {
        float radius = (rect.width() < rect.height() ? rect.width() : rect.height());
        radius *= 0.5f;
        // angleStep times sides comes back to 2π when setSides got three or more, so this is the
        // inner circle's circumference times scale. A 200×200 rect gives about 628.
        return (float) ((angleStep * sides * scale)) * radius;
    }
}
