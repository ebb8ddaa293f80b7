package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.DashedSegmentDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SegmentElement2Test {

  /**
   * Hands the visualizer a 1 kHz tone of the given amplitude.
   */
  static class ToneHost extends ParticleEmitterTest.NoHost {
    short amplitude;

    @Override
    public ElementStyle resolveStyle(ElementStyle style) {
      for (int i = 0; i < style.samples.length; i++) {
        style.samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
      }
      return style;
    }
  }

  @Test
  public void publishesTheFramesSpectrumToTheElementsDrawnAfterIt() {
    ToneHost host = new ToneHost();
    RenderContext context = new RenderContext(host);
    context.loadResources(RuntimeEnvironment.getApplication().getResources());
    context.setSize(200, 100);
    context.beginFrame();
    context.updateTiming();

    SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
    analyzer.setBandCount(32);
    SegmentElement2 feed = new SegmentElement2();
    feed.setSegment(analyzer);

    feed.draw(context, null);
    assertSame(analyzer, context.resources.elements.getSegment());
    assertEquals(32, analyzer.getValues().length);
    assertEquals(0, analyzer.getValue(), 0);

    host.amplitude = 8000;
    for (int frame = 0; frame < 5; frame++) {
      feed.draw(context, null);
    }
    float max = 0;
    for (float v : analyzer.getValues()) {
      max = Math.max(max, v);
    }
    assertTrue(max > 0);
    // Twice the RMS of the Hann-windowed tone: about 8000 * sqrt(3/8) * sqrt(1/2) * 2.
    assertEquals(8000 * Math.sqrt(3.0 / 16) * 2, analyzer.getValue(), 150);
  }

  /**
   * A context whose frame has published a 32-band spectrum of a tone, as SegmentElement2 does.
   */
  private static RenderContext spectrumContext() {
    ToneHost host = new ToneHost();
    host.amplitude = 8000;
    RenderContext context = new RenderContext(host);
    context.loadResources(RuntimeEnvironment.getApplication().getResources());
    context.setSize(200, 100);
    context.beginFrame();
    context.updateTiming();
    SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
    analyzer.setBandCount(32);
    SegmentElement2 feed = new SegmentElement2();
    feed.setSegment(analyzer);
    feed.draw(context, null);
    return context;
  }

  @Test
  public void barsWithASmoothingWindowBelowOneBandAreAllDrawn() {
    RenderContext context = spectrumContext();
    int[] drawn = new int[1];
    SegmentElement bars = new SegmentElement();
    bars.setSampler(new CenteredRowLayout());
    bars.setStartRenderer(new SegmentDrawer() {
      @Override
      public void draw(RenderContext c, int index, int count, float scaleA, float scaleB, float length,
          PointF point, PointF direction, PointF previousPoint, PointF previousDirection, PointF up,
          int styleA, int styleB) {
        drawn[0]++;
      }
    });
    // 32 bands times 0.02 is a window of 0.64 bands.
    bars.setSmoothing(0.02f);

    bars.draw(context, null);
    assertEquals(32, drawn[0]);
  }

  /**
   * A 1 kHz tone is loudest in a low band, so after a ring draws the top band of the shared
   * spectrum is still below the loudest one.
   */
  @Test
  public void aSpectrumRingKeepsTheBandsInOrder() {
    RenderContext context = spectrumContext();
    SpectrumSegmentElement ring = new SpectrumSegmentElement();
    ring.setPointCalculator(new CenteredRowLayout());
    ring.setOuterSegment(new SegmentDrawer() {
      @Override
      public void draw(RenderContext c, int index, int count, float scaleA, float scaleB, float length,
          PointF point, PointF direction, PointF previousPoint, PointF previousDirection, PointF up,
          int styleA, int styleB) {
      }
    });

    ring.draw(context, null);
    float[] values = context.resources.elements.getSegment().getValues();
    float max = 0;
    for (float v : values) {
      max = Math.max(max, v);
    }
    assertTrue(values[values.length - 1] < max);
  }

  @Test
  public void dashedBarsWithAnOffsetPastTheirSamplesDraw() {
    RenderContext context = spectrumContext();
    SegmentElement bars = new SegmentElement();
    bars.setSampler(new CenteredRowLayout());
    // Four bars in seven slots; an offset of two reaches past the seven samples the drawer fetches
    // for its last bar, while staying below the 32 bands.
    DashedSegmentDrawer dashes = new DashedSegmentDrawer(4);
    dashes.setOffset(2);
    bars.setStartRenderer(dashes);

    bars.draw(context, null);
  }
}
