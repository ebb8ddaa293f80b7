/*
 * Draws one bar per slot, running from a base point along the tangent with its length set by the
 * amplitude. The bar is drawn either as one two-colour quad or, when an outline width is positive,
 * as a stack of thin stripes whose colour steps between the two given colours. The setters
 * configure fields that every draw reads. getValue turns on auto width, so each later draw
 * overwrites outlineWidth with the bar's measured width.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.graphics.PointF;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class BarRenderer implements SegmentDrawer {
    protected float scale;
    protected boolean mirrored;
    protected boolean bounce;
    protected float bounceDistance;
    /**
     * When positive, slots at or past this index are skipped; at zero every slot is drawn.
     */
    protected int limit;
    protected float outlineWidth;
    protected float fadeLength;
    protected boolean autoWidth;

    public BarRenderer() {
        super();
        this.scale = 0.5f;
        this.mirrored = false;
        this.bounce = false;
        this.bounceDistance = 10.0f;
        this.outlineWidth = 0.0f;
        this.fadeLength = 0.0f;
        this.autoWidth = false;
    }


    public BarRenderer setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public BarRenderer setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        return this;
    }

    public BarRenderer setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        return this;
    }

    /**
     * Enables striped drawing with auto width. The 1.0 set here is replaced by the bar's x-extent
     * before it is first compared, so a bar whose extent is zero or negative falls back to the
     * single quad.
     */
    public BarRenderer getValue() {
        this.outlineWidth = 1.0f;
        this.autoWidth = true;
        return this;
    }

    public BarRenderer setFadeLength(float fadeLength) {
        this.fadeLength = fadeLength;
        return this;
    }

    @Override
    public void draw(RenderContext renderContext, int slotIndex, int totalSlots, float scale, float amplitude, float originalPenWidth, PointF startPoint, PointF endPoint, PointF basePoint, PointF tangent, PointF normal, int startColor, int endColor) {
        if (this.limit <= 0 || slotIndex < this.limit) {
            int roundX;
            // penWidth is the bar's half-width across the tangent. originalPenWidth 1000 over 9
            // slots gives 1000*0.5/10 = 50, which is rounded and then scaled by this.scale (0.5 by
            // default) to 25.
            float penWidth = originalPenWidth * 0.5f / (totalSlots + 1);
            penWidth = this.scale * ((float) Math.round(penWidth));
            float bx4 = basePoint.x;
            float by4 = basePoint.y;
            // dA is the signed bar length: twice the amplitude times the normal's y, truncated to
            // a whole number. Amplitude 10 with normal.y = -1 gives 20.
            float dA = (float) ((int) ((-2.0f * amplitude) * normal.y));
            // Mirroring moves the base back by dA along the tangent and doubles the length, so the
            // bar spans both sides of the original base.
            if (this.mirrored) {
                bx4 += (-dA) * tangent.x;
                by4 += (-dA) * tangent.y;
                dA *= 2.0f;
            }
            // Offsets of penWidth from the base, built from the tangent's components by the Vec2
            // helpers, give the two near corners.
            float ax4 = Vec2.negateSecond(tangent.x, tangent.y) * penWidth + bx4;
            float ay4 = Vec2.pickFirst(tangent.x, tangent.y) * penWidth + by4;
            float bx3 = Vec2.pickSecond(tangent.x, tangent.y) * penWidth + bx4;
            float by3 = Vec2.negateFirst(tangent.x, tangent.y) * penWidth + by4;
            // far end of the bar
            float ax3 = tangent.x * dA + ax4;
            float ay3 = tangent.y * dA + ay4;
            float bx2 = tangent.x * dA + bx3;
            float by2 = tangent.y * dA + by3;
            // Bounce moves the near corners to bounceDistance beyond the far end, in the direction
            // of dA's sign, so only a short cap past the tip is drawn.
            if (this.bounce) {
                float ds = Math.signum(dA);
                ax4 = ax3 + tangent.x * ds * this.bounceDistance;
                ay4 = tangent.y * ds * this.bounceDistance + ay3;
                bx3 = bx2 + tangent.x * ds * this.bounceDistance;
                by3 = tangent.y * ds * this.bounceDistance + by2;
            }
            // Both measures are taken along x and y only, so they equal the bar's width and height
            // only when the tangent is vertical.
            float entireWidth = bx2 - ax3;
            float h = Math.abs(ay4 - ay3);
            if (this.autoWidth) {
                this.outlineWidth = entireWidth;
            }
            if (this.outlineWidth > 0.0f) {
                // The stripe count is the height over twice the stripe width, with at least one
                // stripe. h = 100 with outlineWidth 10 gives 5 stripes, each 10 tall with a 10 gap
                // after it.
                roundX = Math.max((int) (h / (this.outlineWidth * 2.0)), 1);
                float[] ca_float = new float[4];
                renderContext.resources.getPipeline().toColorComponents(ca_float, startColor);
                float[] cb_float = new float[4];
                renderContext.resources.getPipeline().toColorComponents(cb_float, endColor);
                float y = ay4;
                for (int j = 0; j < roundX; j++) {
                    // f runs from 0 toward 1 across the stripes, so the first stripe takes
                    // endColor and later stripes move toward startColor. When fadeLength is set, f
                    // = j / fadeLength instead, and it can pass 1.
                    float f = ((float) j) / ((float) roundX);
                    if (this.fadeLength > 0.0) {
                        f = ((float) j) / this.fadeLength;
                    }
                    float[] cc_float = new float[4];
                    cc_float[1] = (ca_float[1] * f) + (cb_float[1] * (1.0f - f));
                    cc_float[2] = (ca_float[2] * f) + (cb_float[2] * (1.0f - f));
                    cc_float[3] = (ca_float[3] * f) + (cb_float[3] * (1.0f - f));
                    cc_float[0] = (ca_float[0] * f) + (cb_float[0] * (1.0f - f));
                    // Each stripe spans x from ax3 to bx2 and y from y to y + outlineWidth,
                    // whatever the tangent's direction.
                    renderContext.resources.getPipeline().drawQuad(renderContext, ax3, y, bx2, y, ax4, y + this.outlineWidth, bx3, y + this.outlineWidth, 0.0f, cc_float, cc_float, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
                    // The stripes step against the sign of normal.y; a normal.y of zero makes the
                    // step NaN.
                    y += (this.outlineWidth * 2.0f) * (-(normal.y / Math.abs(normal.y)));
                }
                return;
            }
            int color = startColor;
            if (this.fadeLength > 0.0f) {
                // At h = 0 the blend gives endColor, and it moves toward startColor as the bar
                // grows. h = 50 with fadeLength 100 gives an even mix, and any h above fadeLength
                // gives startColor.
                color = GradientColorPicker.blendColors(endColor, startColor, h / this.fadeLength);
            }
            renderContext.resources.getPipeline().drawQuad(renderContext, ax3, ay3, bx2, by2, ax4, ay4, bx3, by3, 0.0f, color, endColor, Vec2.ZERO, Vec2.ONE, renderContext.resources.getWhiteSource());
        }
    }
}
