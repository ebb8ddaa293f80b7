package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumSource;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;

/**
 * Feeds the frame's audio into its spectrum source and publishes it in the element context, so
 * the elements drawn after it read the same band values.
 */
public class SegmentElement2 extends VisualElement {
    private SpectrumSource segment;

    public void setSegment(SpectrumSource segment) {
        this.segment = segment;
    }

    @Override
    public void draw(RenderContext renderer, RenderState rs) {
        super.draw(renderer, rs);
        if (segment != null) {
            segment.updateFromAudio(renderer.resources.host);
        }
        renderer.resources.elements.setSegment(segment);
    }
}
