/*
 * Draws a bar as a column of separate rows, each step tall with spacing between them, stacked from
 * start along y until their total reaches strength * |pivot.y|. Rows grow downward when pivot.y is
 * positive and upward when it is negative, and draw re-signs step and spacing on every call to
 * match. Colors come from Style entries looked up by segment index. An index without its own style
 * falls back to the last style found, so it inherits from whichever index was drawn before it.
 * With color blending on, each row gets one flat color chosen by how far up the bar it sits,
 * optionally shaped by an Interpolator.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import android.animation.ArgbEvaluator;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.animation.Interpolator;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Vec2;

public class StyledSegment implements SegmentDrawer {
    private static final String TAG = "q";
    private SparseArray<Style> styles;
    private float margin;
    private float step;
    private float extent;
    private float spacing;
    /**
     * Most recent non-null style returned by getStyle; it persists across draws, so fallback
     * styling depends on call order.
     */
    private Style lastStyle;
    private Interpolator interpolator;
    private boolean colorBlend;
    private ArgbEvaluator evaluator;
    /**
     * With maxIndex - minIndex <= 0, which includes both left at 0, every index is drawn;
     * otherwise only indexes inside the inclusive range are drawn.
     */
    private int minIndex;
    private int maxIndex;

    public StyledSegment(int capacity) {
        // A negative capacity is clamped to 0.
        styles = new SparseArray<>(Math.max(capacity, 0));
        margin = 3;
        step = 15;
        extent = 3;
        spacing = 2;
        evaluator = new ArgbEvaluator();
    }

    public void setIndexRange(int minIndex, int maxIndex) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    public StyledSegment enableColorBlend() {
        colorBlend = true;
        return this;
    }

    public void setMargin(float margin) {
        this.margin = Math.max(margin, 0);
    }

    public void setStep(float step) {
        this.step = Math.max(step, 0);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public void draw(RenderContext c, int index, int segmentCount, float segmentWidth, float strength, float segWidth, PointF bottomL,
                     PointF bottomR, PointF start, PointF direction, PointF pivot, int colorStart, int colorEnd) {
        // extent and the signs of step and spacing are rewritten from pivot.y on every call, so
        // values from setStep and setSpacing keep only their magnitude.
        extent = Math.abs(pivot.y);
        step = matchSign(pivot, step);
        spacing = matchSign(pivot, spacing);
        // Each column is segWidth / segmentCount wide before the margin is taken off, and rows run
        // downward when pivot.y > 0.
        drawRows(c, index, segWidth / segmentCount, strength, start, pivot.y > 0);
    }

    private float matchSign(PointF src, float sign) {
        // Negates the value when its sign disagrees with src.y, and a zero on either side leaves
        // it unchanged: src.y -40 turns 15 into -15.
        if ((src.y > 0 && sign < 0) || (src.y < 0 && sign > 0)) {
            return -sign;
        }
        return sign;
    }

    // step and spacing carry the direction's sign, so both directions subtract them
    private void drawRows(RenderContext c, int index, float segWidth, float strength, PointF start,
                          boolean reverse) {
        // Rows stop once yStart crosses start.y ± total, but the check runs before each row, so
        // the last row can pass it. Strength 0.5, extent 40, step 15 and spacing 2 give total 20
        // and two rows, ending 34 from the start.
        float total = strength * extent;
        float width = segWidth - margin;
        width = Math.max(width, 0);
        float suB = 0f;
        float yStart = start.y;
        while (true) {
            if (reverse) {
                if (yStart > start.y - total) {
                    float xA = start.x - width / 2;
                    float xB = start.x + width / 2;
                    Vec2 a = new Vec2(xA, yStart);
                    Vec2 b = new Vec2(xB, yStart);
                    yStart -= step;
                    suB += Math.abs(step);
                    Vec2 nB = new Vec2(xA, yStart);
                    // Both branches pass the edge with the smaller y as a1/b1 and the larger as
                    // a2/b2, so row corners reach drawQuad in the same order whichever way the
                    // column grows.
                    Vec2 nA = new Vec2(xB, yStart);
                    yStart -= spacing;
                    suB += Math.abs(spacing);
                    Style style = getStyle(index);
                    // p is the fraction of total covered so far, spacing included, so it can pass
                    // 1 (17/20, then 34/20 in the example above); drawQuad clamps it.
                    float p = Math.abs(suB / total);
                    // An index outside a set range returns on its first row and draws nothing,
                    // though getStyle has already updated lastStyle.
                    if (maxIndex - minIndex <= 0 || (minIndex <= index && maxIndex >= index)) {
                        drawQuad(c, nB, nA, a, b, style, p);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else if (yStart < start.y + total) {
                float xA = start.x - width / 2;
                float xB = start.x + width / 2;
                Vec2 a = new Vec2(xA, yStart);
                Vec2 b = new Vec2(xB, yStart);
                yStart -= step;
                suB += Math.abs(step);
                Vec2 nA = new Vec2(xA, yStart);
                Vec2 nB = new Vec2(xB, yStart);
                yStart -= spacing;
                suB += Math.abs(spacing);
                Style style = getStyle(index);
                float p = Math.abs(suB / total);
                if (maxIndex - minIndex <= 0 || (minIndex <= index && maxIndex >= index)) {
                    drawQuad(c, a, b, nA, nB, style, p);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    protected Style getStyle(int i) {
        // Returns the style added for i if there is one, else the last style found by any earlier
        // call, or null if none has been found yet.
        Style style = styles.get(i);
        if (style != null) {
            lastStyle = style;
        }
        return lastStyle;
    }

    @SuppressWarnings("WeakerAccess")
    public void drawQuad(RenderContext c, Vec2 a1, Vec2 b1, Vec2 a2, Vec2 b2, Style s, float p) {
        // A null style, possible before any lookup has matched, draws nothing.
        if (s == null) return;
        int colorStart = s.startColor;
        int colorEnd = s.endColor;
        // Solid rows pass the corners as a1, a2, b1, b2 and keep the style's own two colors,
        // whereas the other path passes a1, b1, a2, b2.
        if (s.solid) {
            c.resources.getPipeline().drawQuad(c, a1, a2, b1, b2, 0, colorStart, colorEnd,
                    Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());
        } else {
            if (colorBlend) {
                // Clamps p to [0, 1], reshapes it with the interpolator and mixes startColor
                // toward endColor. The result is used for both ends, so the row is one flat color;
                // with no interpolator, p 0.85 lands 85% of the way to endColor.
                float factor = interpolate((float) Math.min(1.0, Math.max(p, 0)));
                int rawEnd = s.endColor;
                int rawStart = s.startColor;
                colorStart = (Integer) evaluator.evaluate(factor, rawStart, rawEnd);
                colorEnd = colorStart;
            }
            c.resources.getPipeline().drawQuad(c, a1, b1, a2, b2, 0, colorStart, colorEnd,
                    Vec2.ZERO, Vec2.ONE, c.resources.getWhiteSource());
        }
    }

    private float interpolate(float distance) {
        if (interpolator != null)
            return interpolator.getInterpolation(distance);

        return distance;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @SuppressWarnings("WeakerAccess")
    public StyledSegment addStyle(Style style) {
        // Null styles are ignored; a style whose index is already present replaces the older one.
        if (style != null)
            styles.put(style.index, style);

        return this;
    }

    public static class Style implements Cloneable {
        private int index;
        private int startColor;
        private int endColor;
        private boolean solid;

        @SuppressWarnings("unused")
        public Style() { }

        @SuppressWarnings("WeakerAccess")
        public Style(int fromIndex, int startColor, int endColor, boolean solid) {
            index = fromIndex;
            this.startColor = startColor;
            this.endColor = endColor;
            this.solid = solid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Style) {
                // Styles compare equal by index alone, the same key the styles array uses.
                return ((Style) o).index == index;
            }
            return super.equals(o);
        }
    }

}
