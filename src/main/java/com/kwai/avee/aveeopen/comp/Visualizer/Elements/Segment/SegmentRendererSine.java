/*
 * Draws the B end of a segment as a stack of coloured sub-quads whose position follows a half sine
 * over the segment index, using settings inherited from BarRenderer. The number of sub-quads is
 * the bar's height divided by its width, optionally capped by segmentLimit. Each sub-quad's colour
 * is blended between the two style colours.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class SegmentRendererSine extends BarRenderer {
    protected float waveAmplitude = 0.0f;
    protected int segmentLimit = 0;

    /**
     * Sets the sine amplitude and the cap on drawn sub-quads together; a limit of zero means no
     * cap.
     */
    public SegmentRendererSine configure(float amplitude, int limit) {
        this.waveAmplitude = amplitude;
        this.segmentLimit = limit;
        return this;
    }
    public SegmentRendererSine setSegmentLimit(int limit) {
        this.segmentLimit = limit;
        return this;
    }
    @Override
    public void draw(RenderContext context, int index, int count, float scaleA, float scaleB, float segmentLength, PointF currentPoint, PointF currentDirection, PointF previousPoint, PointF previousDirection, PointF upVector, int styleIndexA, int styleIndexB) {

        // Half the per-segment width, rounded, then multiplied by the inherited scale:
        // segmentLength 650 over count 64 gives round(5.0) = 5.
        float rawHalfLength = (float)Math.round(0.5f * segmentLength / (count + 1));
        float halfLength = rawHalfLength * scale;
        float baseX = previousPoint.x;
        float baseY = previousPoint.y;
        float offsetB = (int)((-2.0f) * scaleB * upVector.y);

        // When mirrored, the base shifts back by the offset and the offset doubles, which centres
        // the bar on previousPoint.
        if (mirrored) {
            baseX -= offsetB * previousDirection.x;
            baseY -= offsetB * previousDirection.y;
            offsetB = (float) (offsetB * 2.0);
        }

        float leftX = baseX + Vec2.negateSecond(previousDirection.x, previousDirection.y) * halfLength;
        float leftY = baseY + Vec2.pickFirst(previousDirection.x, previousDirection.y) * halfLength;
        float rightX = baseX + Vec2.pickSecond(previousDirection.x, previousDirection.y) * halfLength;
        Vec2.negateFirst(previousDirection.x, previousDirection.y);

        float leftPrimaryX = leftX + previousDirection.x * offsetB;
        float leftPrimaryY = leftY + previousDirection.y * offsetB;
        float rightPrimaryX = rightX + previousDirection.x * offsetB;

        if (bounce) {
            float sign = Math.signum(offsetB);
            leftX = leftPrimaryX + previousDirection.x * sign * bounceDistance;
            leftY = leftPrimaryY + previousDirection.y * sign * bounceDistance;
            rightX = rightPrimaryX + previousDirection.x * sign * bounceDistance;
        }

        // Sub-quad count, for example: a height of 40 and a width of 9 (outlineWidth included)
        // give 4; anything under one width still draws one.
        float quadHeight = Math.abs((leftY - leftPrimaryY));
        float width = rightPrimaryX - leftPrimaryX + outlineWidth;
        int subdivisions = (int) Math.max((int)(quadHeight / width), 1);

        // sin(x + π) equals −sin(x), so the offset is zero at both ends and reaches −waveAmplitude
        // times the sign of upVector.y at the middle index; the next index gives the far edge.
        float sineOffset = waveAmplitude * (float)Math.sin(Math.PI * (index / (float)count) + Math.PI) * Math.signum(upVector.y);
        float quadX = leftY + sineOffset;
        sineOffset = waveAmplitude * (float)Math.sin(Math.PI * ((index + 1) / (float)count) + Math.PI) * Math.signum(upVector.y);
        float quadY = leftY + sineOffset;

        float[] colorA = new float[4];
        context.resources.getPipeline().toColorComponents(colorA, styleIndexA);

        float[] colorB = new float[4];
        context.resources.getPipeline().toColorComponents(colorB, styleIndexB);

        for (int i = 0; i < subdivisions; i++) {
            // With segmentLimit above zero, no more than that many sub-quads are drawn.
            if (segmentLimit > 0 && i == segmentLimit) {
                break;
            }

            // alpha weights colorA and beta weights colorB, so the first sub-quad takes pure
            // colorB; a positive fadeLength replaces the subdivision ramp with i / fadeLength.
            float alpha = i / (float)subdivisions;
            if (this.fadeLength > 0.0f) {
                alpha = i / this.fadeLength;
            }

            // Only a non-zero waveAmplitude widens the two Vec2 arguments, by i over segmentLimit
            // (at least 1), equally on both sides of the 0..1 pair.
            float mixFactor = 0.0f;
            if (waveAmplitude != 0.0f) {
                mixFactor = i / (float)Math.max(1, segmentLimit);
            }

            float beta = 1.0f - alpha;
            float[] color = new float[4];
            color[1] = colorA[1] * alpha + colorB[1] * beta;
            color[2] = colorA[2] * alpha + colorB[2] * beta;
            color[3] = colorA[3] * alpha + colorB[3] * beta;
            color[0] = colorA[0] * alpha + colorB[0] * beta;

            context.resources.getPipeline().drawQuad(
                    context,
                    leftPrimaryX,
                    quadX,
                    rightPrimaryX,
                    quadY,
                    leftX,
                    quadX + rightPrimaryX - leftPrimaryX,
                    rightX,
                    quadY + rightPrimaryX - leftPrimaryX,
                    0.0f,
                    color,
                    color,
                    new Vec2(0.0f - mixFactor, 0.0f - mixFactor),
                    new Vec2(1.0f + mixFactor, 1.0f + mixFactor),
                    context.resources.getWhiteSource());

            float sign = Math.signum(upVector.y);

            // Each following sub-quad moves one width against the sign of upVector.y.
            quadX += -sign * width;
            quadY += -sign * width;
        }
    }
}
