/*
 * Converts normalized element coordinates into view pixels for the current render target and
 * supplies key-driven points to elements, using the latest spectrum segment and a smoothed level.
 * Radius mode measures both axes against the shorter view side so shapes stay square; otherwise
 * each axis uses its own side and is truncated to whole pixels.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumSource;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.Logger;

import java.lang.ref.WeakReference;

public class ElementContext {
    private RenderContext renderer;
    private float smoothedValue;
    /**
     * Weak, so the context never keeps a spectrum source alive; getSegment may return null once
     * that source is collected.
     */
    private WeakReference<SpectrumSource> segment = new WeakReference(null);


    public ElementContext(RenderContext renderer) {
        this.renderer = renderer;
    }

    /**
     * For a 1920x1080 view and val 0.5, radius mode gives 540 (based on height, not truncated) and
     * normal mode gives 960.
     */
    public float mapX(float val, boolean isRadius) {
        return isRadius && renderer.getViewHeight() < renderer.getViewWidth() ? originX() + renderer.getViewHeight() * val : originX() + (float)((int)((float)renderer.getViewWidth() * val));
    }
    float originX() {
        return 0.0F;
    }
    public float mapY(float val, boolean isRadius) {
        return isRadius && renderer.getViewWidth() < renderer.getViewHeight() ? originY() + renderer.getViewWidth() * val : originY() + (float)((int)((float)renderer.getViewHeight() * val));
    }
    float originY() {
        return 0.0F;
    }

    /**
     * Like mapX without the origin term, so it converts lengths rather than positions.
     */
    public float scaleX(float val, boolean isRadius) {
        return isRadius && renderer.getViewHeight() < renderer.getViewWidth() ? renderer.getViewHeight() * val : (float)((int)((float)renderer.getViewWidth() * val));
    }


    public float scaleY(float val, boolean isRadius) {
        return isRadius && renderer.getViewWidth() < renderer.getViewHeight() ? renderer.getViewWidth() * val : (float)((int)((float)renderer.getViewHeight() * val));
    }

    /**
     * Gives the aspect factor only in that case. The division is done in floating point, so integer
     * view dimensions still give a fractional factor.
     */
    public float fitX(float val, boolean isRadius) {
        return isRadius && renderer.getViewHeight() < renderer.getViewWidth() ? val * ((float)renderer.getViewHeight() / (float)renderer.getViewWidth()) : val;
    }

    public float fitY(float val, boolean isRadius) {
        return isRadius && renderer.getViewWidth() < renderer.getViewHeight() ? val * ((float)renderer.getViewWidth() / (float)renderer.getViewHeight()) : val;
    }

    /**
     * A null key, or a null result from the host, yields (0,0); with no segment or an empty one,
     * an empty value array is passed.
     */
    public PointF loadPoint(String key) {
        if (key == null) {
            return new PointF(0.0F, 0.0F);
        } else {
            float[] vals = new float[0];
            vals = this.getSegment() != null && this.getSegment().getValues().length > 0 ? this.getSegment().getValues() : vals;
            PointF result = renderer.resources.host.computePoint(key, null, smoothedValue, vals);
            if (result == null) {
                Logger.warn("result null, " + key);
                return new PointF(0.0F, 0.0F);
            } else {
                return result;
            }
        }
    }

    /**
     * Same rule as scaleX, but measured against caller-supplied totals instead of the view size.
     */
    public float clampX(float value, boolean isRadius, float totalWidth, float totalHeight) {
        return isRadius && totalHeight < totalWidth ? value * totalHeight : (float)((int)((float)totalWidth * value));
    }

    public float clampY(float value, boolean isRadius, float totalWidth, float totalHeight) {
        return isRadius && totalWidth < totalHeight ? value * totalWidth : (float)((int)((float)totalHeight * value));
    }

    /**
     * Moves halfway toward each new sample: a previous 0.2 and a value of 1.0 give 0.6.
     */
    public void smoothValue(float value) {
        smoothedValue = (smoothedValue * 0.5f + value * 0.5F);
    }

    public void setSegment(SpectrumSource segment) {
        this.segment = new WeakReference<>(segment);
    }

    public SpectrumSource getSegment() {
        return this.segment.get();
    }
}
