/*
 * Draws the audio spectrum as a row of segments. Each frame it refreshes the segment values from
 * audio and asks a SegmentGeometry for two points per segment within the bounds. It passes each
 * segment to up to two SegmentDrawer renderers, together with the previous segment's height and
 * points so drawers can join neighbours. A height is a baseline, taken from the clamped and scaled
 * offset, plus the value times heightScale. Colours come either from a fixed start and end pair or
 * per segment from a SegmentIndexProvider. Stride skips segments, a positive scrollPeriod shifts
 * the geometry slot each value uses, and smoothingFactor replaces values with an eased
 * interpolation inside each division.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentGeometry;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentIndexProvider;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumSource;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class SegmentWaveElement extends VisualElement {
    
    private SegmentDrawer primaryRenderer = null;
    private SegmentDrawer secondaryRenderer = null;
    private SegmentGeometry segmentLayout = null;
    private SegmentIndexProvider colorProvider = null;
    /**
     * -1 is opaque white, the default for both ends.
     */
    private int startColor = -1;
    private int endColor = -1;
    private float heightScale = 1;
    private float offset = 0;
    /**
     * Together with offsetMin, this defaults to the whole float range, so the offset is
     * effectively unclamped until setOffsetRange is called.
     */
    private float offsetMax = Float.MAX_VALUE;
    private float offsetMin = -Float.MAX_VALUE;
    /**
     * Scrolling happens only when this is positive.
     */
    private float scrollPeriod = 0;
    private boolean useColorProvider = false;
    /**
     * 0 or a negative value draws every segment.
     */
    private int stride = 0;
    private int divisions = 1;
    private float smoothingFactor = 0;
    
    public void setPrimaryRenderer(SegmentDrawer primaryRenderer) {
        this.primaryRenderer = primaryRenderer;
    }
    
    public void setDivisions(int divisions) {
        // Kept at least 1, so segCount / divisions never divides by zero.
        this.divisions = Math.max(divisions, 1);
    }
    
    public void setSegmentLayout(SegmentGeometry segmentLayout) {
        this.segmentLayout = segmentLayout;
    }
    
    public void setSolidColor(int color) {
        // Both colour setters switch the provider off, and setColorProvider switches it back on;
        // the last call wins.
        this.startColor = this.endColor = color;
        this.useColorProvider = false;
    }
    
    public void setColorRange(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.useColorProvider = false;
    }
    
    public void setColorProvider(SegmentIndexProvider colorProvider) {
        this.colorProvider = colorProvider;
        this.useColorProvider = true;
    }
    
    public void setStride(int stride) {
        this.stride = stride;
    }
    
    public void setSmoothingFactor(float smoothingFactor) {
        this.smoothingFactor = smoothingFactor;
    }
    
    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }
    
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * Bounds for the offset, given as the two ends in either order.
     */
    public void setOffsetRange(float a, float b) {
        this.offsetMin = Math.min(a, b);
        this.offsetMax = Math.max(a, b);
    }
    
    @Override
    protected void onInit(RenderContext context) {
        super.onInit(context);
    }
    
    /**
     * A symmetric ease-in-out on t in 0 to 1 with exponent u: 0.5*(2t)^u below the midpoint and
     * 1-0.5*(2-2t)^u above it. With u 2, t 0.25 gives 0.125 and t 0.75 gives 0.875.
     */
    public static float easeInOut(float t, double u) {
        float m = ((float) (//
                (t < 0.5F) ? (//
                        0.5 * Math.pow(t * 2, u))//
                        : (//
                        1 - 0.5 * Math.abs(Math.pow(2 - t * 2, u))))//
        );
        return m;
    }
    
    @Override
    public void draw(RenderContext context, RenderState state) {
        super.draw(context, state);
        SpectrumSource segment = context.resources.elements.getSegment();
        // Nothing is drawn without spectrum data, a layout, and at least one renderer.
        if ((segment == null) //
                || ((primaryRenderer == null) && (secondaryRenderer == null)) //
                || (segmentLayout == null) //
        ) {
            return;
        }
        RectF bounds = computeBounds(context.resources.elements);
        PointF point = computePoint(context.resources.elements);
        // Values are refreshed from audio before they are read, so every renderer call this frame
        // sees the same data.
        segment.updateFromAudio(context.resources.host);
        
        segmentLayout.prepare(context);
        
        float[] data = segment.getValues();
        int segCount = data.length;
        
        PointF p1 = new PointF(), p2 = new PointF();
        // The offset is clamped to [offsetMin, offsetMax] before it is scaled into the baseline
        // shared by all segments.
        float y1 = context.resources.elements.scaleX(Math.max(offsetMin, Math.min(offsetMax, offset)), true);
        float wl = segmentLayout.computeLength(bounds, segCount);
        
        int colorStart = startColor, colorEnd = endColor;
        
        // The first segment's previous value and points come from the last segment, so drawers
        // receive a wrap-around neighbour.
        float curValue = (segCount > 0 ? data[segCount - 1] : 0);
        PointF ptl1 = new PointF(), ptl2 = new PointF();
        segmentLayout.computePoints(segCount - 1, segCount, bounds, ptl1, ptl2);
        
        float now = context.getTime();
        for (int i = 0; i < segCount; i++) {
            // with a positive stride, every stride-th segment is skipped
            if ((stride <= 0) || ((i % stride) != 0)) {
                if (useColorProvider) {
                    if (colorProvider != null) {
                        colorStart = colorEnd = colorProvider.mapIndex(i, segCount, context.getTime());
                    }
                }
                int idx = i;
                if (scrollPeriod > 0) {
                    // The elapsed fraction of the period, times segCount, shifts the slot. With 64
                    // segments, a period of 1000 and time 250, segment i moves to slot (i+16)%64.
                    idx = (int) ((i + now % scrollPeriod / scrollPeriod * segCount) % segCount);
                }
                
                float value = data[i];
                
                int divLength = segCount / divisions;
                float sf = smoothingFactor;
                // Smoothing applies only when its window covers more than one segment. With 64
                // segments, 1 division and factor 0.25 the window is 16: segment 20 has m 20, l1
                // 16 and l2 32. Its value eases from data[16] to data[32] at t 0.25, giving weight
                // 0.125, and is floored at 0.
                if ((sf > 0) && (divLength * sf > 1)) {
                    int m = (i % divLength);
                    int l1 = Math.max(m - m % (int) (sf * divLength), 0);
                    int l2 = Math.min((l1 + (int) (divLength * smoothingFactor)), divLength - 1);
                    if (l2 > l1) {
                        value = Math.max(data[l1] + (data[l2] - data[l1]) * easeInOut(//
                                (float) (m - l1) / (l2 - l1), 2//
                        ), 0);
                    }
                }
                // Points come from the scrolled slot idx, while the index and value passed to the
                // drawers stay those of i.
                segmentLayout.computePoints(idx, segCount, bounds, p1, p2);
                if (primaryRenderer != null) {
                    primaryRenderer.draw(context, i, segCount, //
                            y1 + curValue * heightScale, y1 + value * heightScale, //
                            wl, //
                            ptl1, ptl2, //
                            p1, p2, //
                            point, //
                            colorStart, colorEnd);
                }
                if (secondaryRenderer != null) {
                    secondaryRenderer.draw(context, i, segCount, //
                            y1 + curValue * heightScale, y1 + value * heightScale, //
                            wl, //
                            ptl1, ptl2, //
                            p1, p2, //
                            point, //
                            colorStart, colorEnd);
                }
                // Only drawn segments update the previous value and points, so after a skipped
                // segment the next drawer call links to the last drawn one.
                curValue = value;
                ptl1.x = p1.x;
                ptl1.y = p1.y;
                ptl2.x = p2.x;
                ptl2.y = p2.y;
            }
        }
    }
    
}
