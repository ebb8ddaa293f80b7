/*
 * Base for drawable elements: stores normalized layout settings and, each time bounds are
 * requested, turns them into a pixel rectangle through an ElementContext, optionally moved or
 * resized by key-driven points and by averaged spectrum bands. Initialization is lazy: draw calls
 * initOnce, which runs onInit only while the initialized flag is false, and onRelease and
 * resetInitialized clear that flag so the next draw initializes again. Subclasses override onInit,
 * onDraw, draw and release, and call the base draw to bind the target and blend mode.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

abstract public class VisualElement {
    private boolean initialized = false;
    private int layer = 0;
    /**
     * Normalized position of the element before any key or spectrum adjustment.
     */
    protected float anchorX = 0.5f;
    protected float anchorY = 0.5f;
    /**
     * Fraction of the element's size subtracted from its position, so 0.5 centers it on the
     * anchor.
     */
    protected float offsetX = 0.5f;
    protected float offsetY = 0.5f;
    private boolean relativeX;
    private boolean relativeY = false;
    private boolean mirrorX;
    private boolean mirrorY = false;
    /**
     * Base normalized size on each axis; its sign sets whether key and spectrum inputs shrink or
     * grow it.
     */
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;
    protected ElementGroup parent;
    private String offsetKey = null;
    private String positionKey = null;
    private float offsetScale = 1;
    private float positionScaleX = 1;
    private float positionScaleY = 1;
    /**
     * maxSpread caps the spectrum push on size at this multiple of the current size; clampLimit
     * caps the position push in absolute normalized units.
     */
    protected float maxSpread = 1;
    protected float bandGain = 0;
    protected int bandOffset = 0;
    protected int bandCount = 0;
    protected float clampLimit = 1f;
    protected float bandWeight = 0;
    protected int sampleStart = 0;
    protected int sampleCount = 0;
    private boolean clipX = false;
    private boolean clipY = false;
    public static String RMS_KEY = "$rms";

    public VisualElement() {
        this.initialized = false;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setRelative(boolean relativeX, boolean relativeY) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
    }

    public void setMirror(boolean mirrorX, boolean mirrorY) {
        this.mirrorX = mirrorX;
        this.mirrorY = mirrorY;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void setOffsetKey(String key, float scale) {
        this.offsetKey = key;
        this.offsetScale = scale;
    }

    public void setPositionKey(String key, float scaleX, float scaleY) {
        this.positionKey = key;
        this.positionScaleX = scaleX;
        this.positionScaleY = scaleY;
    }

    public void setBand(float bandPower, float maxPower, int bandOffs, int bandWidth) {
        this.bandGain = bandPower;
        this.bandOffset = bandOffs;
        this.bandCount = bandWidth;
        this.maxSpread = maxPower;
    }

    public void setSampleWindow(float power, float maxPower, int offset, int width) {
        this.bandWeight = power;
        this.sampleStart = offset;
        this.sampleCount = width;
        this.clampLimit = maxPower;
    }

    /**
     * A zero scale returns the anchor at once without reading the key or the spectrum. Otherwise a
     * nonzero spectrum push replaces the key offset rather than adding to it: anchor 0.5,
     * bandWeight 2, sample 0.3 and clampLimit 0.25 give 0.75.
     */
    private float computeX(ElementContext ctx) {
        if (this.positionScaleX == 0) {
            return this.anchorX;
        }
        float base = this.anchorX + (float)(ctx.loadPoint(this.positionKey).x * this.positionScaleX);
        float sampleVal = sampleSpectrum(ctx, this.sampleStart, this.sampleCount);
        float spectrum = sampleVal * this.bandWeight;
        return (spectrum != 0) ? this.anchorX + Math.min(Math.max(spectrum, -Math.abs(this.clampLimit)), Math.abs(this.clampLimit)) : base;
    }

    private float computeY(ElementContext ctx) {
        if (this.positionScaleY == 0) {
            return this.anchorY;
        }
        float base = this.anchorY + (float)(ctx.loadPoint(this.positionKey).y * this.positionScaleY);
        float sampleVal = sampleSpectrum(ctx, this.sampleStart, this.sampleCount);
        float spectrum = sampleVal * this.bandWeight;
        return (spectrum != 0) ? this.anchorY + Math.min(Math.max(spectrum, -Math.abs(this.clampLimit)), Math.abs(this.clampLimit)) : base;
    }

    /**
     * With pivot 0.5, key x 0.1 and scale 1, end is 0.4; bandGain 3 and sample 0.2 push 0.6, which
     * is clamped to maxSpread times 0.4, so with maxSpread 1 the size becomes 0.8.
     */
    private float computeEndX(ElementContext ctx) {
        float end = (this.pivotX > 0)
            ? this.pivotX - (float)(ctx.loadPoint(this.offsetKey).x * this.offsetScale)
            : this.pivotX + (float)(ctx.loadPoint(this.offsetKey).x * this.offsetScale);
        float sv = sampleSpectrum(ctx, this.bandOffset, this.bandCount);
        float spectrum = sv * this.bandGain;
        if (spectrum != 0) {
            if (this.pivotX > 0) {
                end += Math.min(Math.max(spectrum, -Math.abs(this.maxSpread * end)), Math.abs(this.maxSpread * end));
            } else {
                end -= Math.min(Math.max(spectrum, -Math.abs(this.maxSpread * end)), Math.abs(this.maxSpread * end));
            }
        }
        return end;
    }

    private float computeEndY(ElementContext ctx) {
        float end = (this.pivotY > 0)
            ? this.pivotY - (float)(ctx.loadPoint(this.offsetKey).y * this.offsetScale)
            : this.pivotY + (float)(ctx.loadPoint(this.offsetKey).y * this.offsetScale);
        float sv = sampleSpectrum(ctx, this.bandOffset, this.bandCount);
        float spectrum = sv * this.bandGain;
        if (spectrum != 0) {
            if (this.pivotY > 0) {
                end += Math.min(Math.max(spectrum, -Math.abs(this.maxSpread * end)), Math.abs(this.maxSpread * end));
            } else {
                end -= Math.min(Math.max(spectrum, -Math.abs(this.maxSpread * end)), Math.abs(this.maxSpread * end));
            }
        }
        return end;
    }

    // Averages the spectrum values that fall into band `offset` when the spectrum is split into `width` equal bands.
    protected float sampleSpectrum(ElementContext ctx, int offset, int width) {
        float total = 0;
        // Returns 0 when width is not positive, no segment is attached, or the segment has no
        // values.
        if (width > 0 && ctx.getSegment() != null) {
            float[] values = ctx.getSegment().getValues();
            if (values.length > 0) {
                float divisions = width;
                // With 64 values, width 4 and offset 1, the range is indices 16..31; an offset
                // outside 0..width-1 clamps to an empty range and gives 0.
                int startIdx = (int) Math.floor(offset / divisions * values.length);
                int endIdx = (int) Math.floor((offset + 1) / divisions * values.length);
                int start = Math.min(Math.max(startIdx, 0), values.length);
                int end = Math.min(Math.max(endIdx, 0), values.length);
                int count = end - start;
                if (count > 0) {
                    for (int i = start; i < end; ++i) {
                        total += values[i];
                    }
                    total /= (float)count;
                }
            }
        }
        return total;
    }

    public void setClip(boolean clipX, boolean clipY) {
        this.clipX = clipX;
        this.clipY = clipY;
    }

    /**
     * Position and size come from the compute methods in pixels. The clip flags put sizes in
     * radius mode, and the mirror flags let clampX and clampY measure the offset against the
     * shorter side.
     */
    RectF computeBounds(ElementContext ctx) {
        float x = ctx.mapX(computeX(ctx), this.relativeX);
        float y = ctx.mapY(computeY(ctx), this.relativeY);
        float w = ctx.scaleX(computeEndX(ctx), this.clipX);
        float h = ctx.scaleY(computeEndY(ctx), this.clipY);
        // For x 960, width 400 and offsetX 0.5, the left edge is 760 and the rect spans 760..1160.
        float clampX = x - ctx.clampX(this.offsetX, this.mirrorX, w, h);
        float clampY = y - ctx.clampY(this.offsetY, this.mirrorY, w, h);
        return new RectF(clampX, clampY, clampX + w, clampY + h);
    }

    /**
     * Returns the end sizes in normalized units, scaled by the short-to-long side ratio on an axis
     * whose clip flag is set and which is the longer view side.
     */
    PointF computePoint(ElementContext ctx) {
        float w = ctx.fitX(computeEndX(ctx), this.clipX);
        float h = ctx.fitY(computeEndY(ctx), this.clipY);
        return new PointF(w, h);
    }

    protected void resetInitialized() {
        this.initialized = false;
    }

    public void onRelease(RenderContext renderer) {
        this.initialized = false;
    }

    /**
     * The flag is set only after onInit returns, so an exception from onInit leaves it false and
     * the next call tries again.
     */
    protected void initOnce(RenderContext renderer) {
        if (!this.initialized) {
            onInit(renderer);
        }
        this.initialized = true;
    }

    protected void onInit(RenderContext renderer) {
    }

    public void onDraw(RenderContext renderer, RenderState rs) {
    }

    /**
     * Subclasses call this first so their output goes to rs with this element's blend layer.
     */
    public void draw(RenderContext renderer, RenderState rs) {
        initOnce(renderer);
        renderer.bindTarget(rs);
        renderer.setBlendMode(layer);
    }

    public void release() {
    }
}
