/*
 * Draws one segment as a single quad. Each end starts at a point, moves by half the per-segment
 * width along a vector that Vec2 builds from that end's direction, then extends along the
 * direction by an offset taken from its height and the up vector's y. The side type picks the sign
 * of that offset or spreads it across both sides of the point.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class SegmentRendererLine implements SegmentDrawer {
    public enum SideType {
        SIDE_TYPE_A,
        SIDE_TYPE_B,
        SIDE_TYPE_A_AND_B,
    }

    private SideType sideType = SideType.SIDE_TYPE_A_AND_B;

    private boolean hasTip = false;

    private float tipLength = 10.0f;

    /**
     * Returns this so calls can be chained.
     */
    public SegmentRendererLine setSideType(SideType sideType) {
        this.sideType = sideType;
        return this;
    }

    @Override
    public void draw(RenderContext context, int index, int count, float scaleA, float scaleB, float segmentLength,
                     PointF currentPoint, PointF currentDirection, PointF previousPoint, PointF previousDirection, PointF upVector,
                     int styleIndexA, int styleIndexB) {

        // prevCentered starts at currentPoint and currCentered at previousPoint; the first feeds
        // the A end with scaleA, the second the B end with scaleB.
        PointF prevCentered = new PointF(currentPoint.x, currentPoint.y);
        PointF currCentered = new PointF(previousPoint.x, previousPoint.y);

        // Per-segment width, rounded to whole units: segmentLength 650 with count 64 gives
        // round(650 / 65) = 10, so halfLength is 5.
        float roundedLength = (float)Math.round(segmentLength / (count + 1));
        float halfLength = roundedLength * 0.5f;

        // The int cast truncates toward zero: scaleA 1.3 with upVector.y 1 gives -2.6, stored as
        // -2.
        float offsetA = (int)((-2.0f) * scaleA * upVector.y);
        float offsetB = (int)((-2.0f) * scaleB * upVector.y);

        // SIDE_TYPE_A keeps these negated offsets; SIDE_TYPE_B only flips their sign.
        if (sideType == SideType.SIDE_TYPE_B) {
            offsetA = (int)(2.0f * scaleA * upVector.y);
            offsetB = (int)(2.0f * scaleB * upVector.y);
        } else if (sideType == SideType.SIDE_TYPE_A_AND_B) {
            // Moving the centre back by the offset and then doubling the offset makes the quad run
            // from minus to plus the offset around the original point.
            prevCentered.x -= offsetA * currentDirection.x;
            prevCentered.y -= offsetA * currentDirection.y;
            offsetA = (float)(offsetA * 2.0);

            currCentered.x -= offsetB * previousDirection.x;
            currCentered.y -= offsetB * previousDirection.y;
            offsetB = (float)(offsetB * 2.0);
        }

        float basePrevX = prevCentered.x + Vec2.pickSecond(currentDirection.x, currentDirection.y) * halfLength;
        float basePrevY = prevCentered.y + Vec2.negateFirst(currentDirection.x, currentDirection.y) * halfLength;
        float outPrevX = basePrevX + currentDirection.x * offsetA;
        float outPrevY = basePrevY + currentDirection.y * offsetA;

        // Math.signum gives zero for a zero offset, so the tip then adds nothing; otherwise the
        // base moves beyond the outer corner by tipLength.
        if (hasTip) {
            float sign = Math.signum(offsetA);
            basePrevX = outPrevX + currentDirection.x * sign * tipLength;
            basePrevY = outPrevY + currentDirection.y * sign * tipLength;
        }

        float baseNextX = currCentered.x + Vec2.pickSecond(previousDirection.x, previousDirection.y) * halfLength;
        float baseNextY = currCentered.y + Vec2.negateFirst(previousDirection.x, previousDirection.y) * halfLength;
        float outNextX = baseNextX + previousDirection.x * offsetB;
        float outNextY = baseNextY + previousDirection.y * offsetB;

        if (hasTip) {
            float sign = Math.signum(offsetB);
            baseNextX = outNextX + previousDirection.x * sign * tipLength;
            baseNextY = outNextY + previousDirection.y * sign * tipLength;
        }

        // Corners go outer A, outer B, base A, base B, with each end's style index and the white
        // source.
        context.resources.getPipeline().drawQuad(context,
                outPrevX,
                outPrevY,
                outNextX,
                outNextY,
                basePrevX,
                basePrevY,
                baseNextX,
                baseNextY,
                0.0f,
                styleIndexA,
                styleIndexB,
                Vec2.ONE,
                Vec2.ZERO,
                context.resources.getWhiteSource());
    }
}
