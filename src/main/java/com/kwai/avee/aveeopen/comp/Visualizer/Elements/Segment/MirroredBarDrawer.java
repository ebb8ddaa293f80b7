/*
 * Draws one bar per slot from a base point, with its length taken from the amplitude. The bar is
 * one two-colour quad, or stacked stripes when outlineWidth is positive. The far end lies at -dA
 * along the tangent rather than +dA, and no slots are skipped. Only scale has a setter.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class MirroredBarDrawer implements SegmentDrawer {
    private float scale = 0.5f;
    private boolean mirrored = false;
    private boolean bounce = false;
    private float bounceDistance = 10f;
    private float outlineWidth = 0f;
    private float fadeLength = 0f;
    private boolean autoWidth = false;

    public MirroredBarDrawer setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public void draw(RenderContext renderContext, int slotIndex, int totalSlots, float scale, float amplitude, float width, PointF startPoint, PointF endPoint, PointF basePoint, PointF tangent, PointF normal, int startColor, int endColor) {
        float penWidth = width * 0.5f / (totalSlots + 1);
        // Rounding happens before scaling: width 1000 over 9 slots gives round(50) * 0.5 = 25 on
        // each side of the base.
        penWidth = (float) Math.round(penWidth) * this.scale;

        float bx4 = basePoint.x;
        float by4 = basePoint.y;
        // Amplitude 10 with normal.y = -1 gives 20. The int cast drops fractions, so an amplitude
        // below 0.5 with |normal.y| ≤ 1 gives a bar of zero length.
        float dA = (float) ((int) ((-2.0f * amplitude) * normal.y));
        if (mirrored) {
            bx4 += (-dA) * tangent.x;
            by4 += (-dA) * tangent.y;
            dA *= 2.0f;
        }
        float ax4 = Vec2.negateSecond(tangent.x, tangent.y) * penWidth + bx4;
        float ay4 = Vec2.pickFirst(tangent.x, tangent.y) * penWidth + by4;
        float bx3 = Vec2.pickSecond(tangent.x, tangent.y) * penWidth + bx4;
        float by3 = Vec2.negateFirst(tangent.x, tangent.y) * penWidth + by4;
        // far end of the bar
        float ax3 = tangent.x * (-dA) + ax4;
        float ay3 = tangent.y * (-dA) + ay4;
        float bx2 = tangent.x * (-dA) + bx3;
        float by2 = tangent.y * (-dA) + by3;
        // Bounce moves the near corners to bounceDistance from the far end in dA's sign direction,
        // which is back toward the base, leaving a short cap inside the tip.
        if (bounce) {
            float ds = Math.signum(dA);
            ax4 = ax3 + tangent.x * ds * bounceDistance;
            ay4 = tangent.y * ds * bounceDistance + ay3;
            bx3 = bx2 + tangent.x * ds * bounceDistance;
            by3 = by2 + tangent.y * ds * bounceDistance;
        }
        // Both measures are taken along x and y only, so they equal the bar's width and height
        // only when the tangent is vertical.
        float entireWidth = bx2 - ax3;
        float h = Math.abs(ay4 - ay3);
        if (autoWidth) {
            outlineWidth = entireWidth;
        }
        if (outlineWidth > 0.0f) {
            // h = 100 with outlineWidth 10 gives 5 stripes, each 10 tall, stepping 20 apart.
            int segments = Math.max((int) (h / (outlineWidth * 2.0)), 1);
            float[] ca_float = new float[4];
            renderContext.resources.getPipeline().toColorComponents(ca_float, startColor);
            float[] cb_float = new float[4];
            renderContext.resources.getPipeline().toColorComponents(cb_float, endColor);
            float y = ay4;
            for (int j = 0; j < segments; j++) {
                // The first stripe takes endColor, and later stripes move toward startColor; with
                // fadeLength set, f can pass 1.
                float f = ((float) j) / ((float) segments);
                if (this.fadeLength > 0.0) {
                    f = ((float) j) / this.fadeLength;
                }
                float[] cc_float = new float[4];
                cc_float[1] = (ca_float[1] * f) + (cb_float[1] * (1.0f - f));
                cc_float[2] = (ca_float[2] * f) + (cb_float[2] * (1.0f - f));
                cc_float[3] = (ca_float[3] * f) + (cb_float[3] * (1.0f - f));
                cc_float[0] = (ca_float[0] * f) + (cb_float[0] * (1.0f - f));
                renderContext.resources.getPipeline().drawQuad(renderContext, ax3, y, bx2, y, ax4, y + outlineWidth, bx3, y + outlineWidth, 0.0f, cc_float, cc_float, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
                // The stripes step against the sign of normal.y; a normal.y of zero makes the step
                // NaN.
                y = y + (outlineWidth * 2.0f) * (-(normal.y / Math.abs(normal.y)));
            }
        } else {
            int color = startColor;
            if (this.fadeLength > 0.0f) {
                // h = 150 with fadeLength 100 gives a blend factor of 1.5, which returns
                // startColor outright.
                color = GradientColorPicker.blendColors(endColor, startColor, h / this.fadeLength);
            }
            renderContext.resources.getPipeline().drawQuad(renderContext, ax3, ay3, bx2, by2, ax4, ay4, bx3, by3, 0.0f, color, endColor, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
        }
    }
}
