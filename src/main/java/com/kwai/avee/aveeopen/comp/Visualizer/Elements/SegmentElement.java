/*
 * Draws an audio spectrum as a chain of segments. Each draw reads a SpectrumSource from the
 * element context and refreshes it from the host. The sampler maps every index to a position and
 * direction inside the bounds, and the values may be smoothed. Each previous and current value and
 * point pair then goes to the start drawer, the end drawer or both. Nothing is drawn without a
 * source, a sampler and at least one drawer.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumSource;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentIndexProvider;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentGeometry;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

public class SegmentElement extends VisualElement {
  private SegmentDrawer startRenderer = null;
  private SegmentDrawer endRenderer = null;
  private SegmentGeometry sampler = null;
  private SegmentIndexProvider indexer = null;
  /**
   * The -1 defaults reach the drawers unchanged unless an indexer replaces them for each segment.
   */
  private int startIndex = -1;
  private int endIndex = -1;
  private float scale = 1.0f;
  private float offset = 0.0f;
  private float scrollPeriod = 0.0f;
  private boolean hasIndexer = false;
  private int skipInterval = 0;
  private int divisor = 1;
  private float lastValue = 0.0f;
  private float smoothing = 0.0f;

  public void setStartRenderer(SegmentDrawer drawer) {
    this.startRenderer = drawer;
  }

  public void setEndRenderer(SegmentDrawer drawer) {
    this.endRenderer = drawer;
  }

  public void setSampler(SegmentGeometry geometry) {
    this.sampler = geometry;
  }

  public void setColorRange(int startColor, int endColor) {
    this.startIndex = startColor;
    this.endIndex = endColor;
  }

  public void setIndexer(SegmentIndexProvider provider) {
    this.indexer = provider;
    this.hasIndexer = true;
  }

  public void setSmoothing(float value) {
    this.smoothing = value;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public void setOffset(float offset) {
    this.offset = offset;
  }

  protected void onInit(RenderContext renderContext) {
    super.onInit(renderContext);
  }

  public void draw(RenderContext renderContext, RenderState renderState) {
    super.draw(renderContext, renderState);

    SpectrumSource segment = renderContext.resources.elements.getSegment();
    if (segment == null || (this.startRenderer == null && this.endRenderer == null) || this.sampler == null) {
      return;
    }
    RectF bounds = computeBounds(renderContext.resources.elements);

    PointF point = computePoint(renderContext.resources.elements);
    segment.updateFromAudio(renderContext.resources.host);
    this.sampler.prepare(renderContext);

    float[] values = segment.getValues();
    int size = values.length;
    PointF ptA = new PointF();
    PointF ptB = new PointF();
    float scaledOffset = renderContext.resources.elements.scaleX(this.offset, true);
    // The length is computed for half the values, e.g. for 32 of 64 values.
    float sigma = this.sampler.computeLength(bounds, size / 2);
    float previousValue = 0.0f;
    if (size > 0) {
      // Seeding the previous value and point from the last index makes the first segment start
      // where the chain ends, which closes the loop.
      previousValue = values[size - 1];
    }
    PointF previousDirection = new PointF();
    PointF previousPosition = new PointF();
    int lastIndex = size - 1;
    this.sampler.computePoints(lastIndex, size, bounds, previousPosition, previousDirection);
    int renderStart = this.startIndex;
    int renderEnd = this.endIndex;
    float time = renderContext.getTime();
    for (int i = 0; i < size; i++) {
      // A positive skipInterval skips every index divisible by it, e.g. 0, 4 and 8 for an interval
      // of 4. Skipped indices leave the previous state alone, so the next segment joins the last
      // one drawn.
      if (this.skipInterval <= 0 || i % this.skipInterval != 0) {
        if (this.hasIndexer && this.indexer != null) {
          renderStart = this.indexer.mapIndex(i, size, renderContext.getTime());
          renderEnd = renderStart;
        }
        // A positive scrollPeriod rotates where each value is drawn over time. With 64 values,
        // period 2 and time 1.5 the shift is 0.75 * 64 = 48, so i = 20 maps to 68 % 64 = 4.
        int mappedIndex = this.scrollPeriod > 0.0f ? (int) ((((float) i) + ((time % this.scrollPeriod) / this.scrollPeriod) * ((float) size)) % ((float) size)) : i;
        float value = values[i];
        // interpolate between bucket edges; the second half mirrors the first
        if (this.smoothing > 0.0f) {
          int lower;
          int upper;
          // Example with 64 values, divisor 1 and smoothing 0.25: pitch is 64 and step is 16. Then
          // i = 10 gives lfoIndex 20, lower 16, upper 32 and t = 0.25, so value = v16 + (v32 -
          // v16) * 0.125, clamped at zero.
          if (i < size / 2) {
            // A divisor of zero throws here.
            int pitch = size / this.divisor;
            int lfoIndex = (i * 2) % pitch;
            lower = Math.max(lfoIndex - (lfoIndex % Math.max((int) (((float) pitch) * this.smoothing), 1)), 0);
            upper = Math.min(lower + ((int) (((float) pitch) * this.smoothing)), pitch - 1);
            int range = upper - lower;
            if (range > 0) {
              float t = ((float) (lfoIndex - lower)) / ((float) range);
              value = Math.max(values[lower] + ((values[upper] - values[lower]) * smoothCurve(t, 2d)), 0.0f);
            }
          } else {
            // Index 53 mirrors to 10 and lands on the same lfoIndex of 20, so the second half
            // repeats the first in reverse.
            int absorberIndex = (size - i) - 1;
            lower = Math.min(absorberIndex * 2, size - 1);
            int pitch = size / this.divisor;
            int lfoIndex = lower % pitch;
            lower = Math.max(lfoIndex - (lfoIndex % Math.max((int) (((float) pitch) * this.smoothing), 1)), 0);
            upper = Math.min(lower + ((int) (((float) pitch) * this.smoothing)), pitch - 1);
            int range = upper - lower;
            if (range > 0) {
              float t = ((float) (lfoIndex - lower)) / ((float) range);
              value = Math.max(values[lower] + ((values[upper] - values[lower]) * smoothCurve(t, 2d)), 0.0f);
            }
          }
        }
        this.sampler.computePoints(mappedIndex, size, bounds, ptA, ptB);
        if (i == 0) {
          // Only index 0 sets lastValue; the final segment uses it as its end so the loop closes
          // on the first value.
          this.lastValue = (value * this.scale) + scaledOffset;
        }
        if (this.startRenderer != null) {
          // Index 0 draws a flat segment at its own value, the last index ends at the first value,
          // and all others span from the previous value to the current one.
          if (i == size - 1) {
            this.startRenderer.draw(renderContext, i, size, (this.scale * previousValue) + scaledOffset, this.lastValue, sigma, previousPosition, previousDirection, ptA, ptB, point, renderStart, renderEnd);
          } else if (i == 0) {
            this.startRenderer.draw(renderContext, i, size, (this.scale * value) + scaledOffset, (this.scale * value) + scaledOffset, sigma, previousPosition, previousDirection, ptA, ptB, point, renderStart, renderEnd);
          } else {
            this.startRenderer.draw(renderContext, i, size, (this.scale * previousValue) + scaledOffset, (this.scale * value) + scaledOffset, sigma, previousPosition, previousDirection, ptA, ptB, point, renderStart, renderEnd);
          }
        }
        if (this.endRenderer != null) {
          this.endRenderer.draw(renderContext, i, size, (this.scale * previousValue) + scaledOffset, (this.scale * value) + scaledOffset, sigma, previousPosition, previousDirection, ptA, ptB, point, renderStart, renderEnd);
        }
        // The fields are copied because ptA and ptB are reused on the next iteration.
        previousPosition.x = ptA.x;
        previousPosition.y = ptA.y;
        previousDirection.x = ptB.x;
        previousDirection.y = ptB.y;
        previousValue = value;
      }
    }
  }

  // Ease-in-out curve on [0, 1].
  private static float smoothCurve(float t, double power) {
    // With power 2, t = 0.25 gives 0.125, t = 0.5 gives 0.5 and t = 0.75 gives 0.875.
    float multiplied = 2.0f * t;
    if (multiplied < 1.0f) {
      return (float) (Math.pow(multiplied, power) * 0.5d);
    }
    return (float) (1.0d - Math.abs(Math.pow(2.0f - multiplied, power)) * 0.5d);
  }

}
