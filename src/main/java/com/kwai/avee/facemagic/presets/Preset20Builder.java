package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SamplerElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SpectrumElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.VisualizerPreset;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererCircle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentSampler;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentSamplerBasic;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

/**
 * Builds a single white circular spectrum with no image asset.
 */
public class Preset20Builder extends PresetElementBuilder {

    @Override
    public VisualizerPreset createElement() {
        ClearElement clearElement = new ClearElement();
        ElementGroup layer = applyMaskLayer(clearElement);

        SamplerElement sampler = new SamplerElement();
        SegmentSampler segment = new SegmentSampler();
        segment.setMode(2);
        // 36 bands gives a coarse ring with visibly separate segments.
        segment.setBandCount(36);
        sampler.setSegment(segment);

        SpectrumElement terrain2 = new SpectrumElement();
        terrain2.setSampler(new SegmentSamplerBasic());
        terrain2.setStartRenderer(new SegmentRendererCircle().setScale(0.6f));
        // A y anchor of 0.99 places the ring near the bottom edge.
        terrain2.setAnchor(0.485f, 0.99f);
        // Relative positioning is turned off on both axes, so the anchor, offset and pivot below
        // are not read the way the other presets use them.
        terrain2.setRelative(false, false);
        terrain2.setOffset(0.5f, 0.5f);
        terrain2.setPivot(1.05f, 0.5f);
        terrain2.setBaseOffset(0.02f);
        // The same opaque white at both ends of the range gives every segment the same color.
        terrain2.setColorRange(0xFFFFFFFF, 0xFFFFFFFF);
        terrain2.setSmoothing(0.2f);

        layer.addChild(sampler);
        layer.addChild(terrain2);

        return new VisualizerPreset(AveePreset.AveePresetType.AveePreset_20.value(), clearElement).setOwner(segment);
    }
}
