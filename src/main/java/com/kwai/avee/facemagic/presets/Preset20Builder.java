/*
 * Builds a minimal spectrum preset with no image assets and no aspect-ratio branches. A 36-band
 * SpectrumAnalyzer feeds a sampler element, and a single circular bar element with fixed positions
 * sits in the masked group. The ClearElement root is returned keyed under preset type 20 with the
 * analyzer as owner.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset20Builder extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        ClearElement clearElement = new ClearElement();
        ElementGroup layer = applyMaskLayer(clearElement);

        SegmentElement2 sampler = new SegmentElement2();
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(36);
        sampler.setSegment(segment);

        SegmentElement terrain2 = new SegmentElement();
        terrain2.setSampler(new CircularLayout());
        terrain2.setStartRenderer(new BarRenderer().setScale(0.6f));
        // These positions are fixed for every view size, unlike the other builders, which adjust
        // them by aspect ratio.
        terrain2.setAnchor(0.485f, 0.99f);
        terrain2.setRelative(false, false);
        terrain2.setOffset(0.5f, 0.5f);
        terrain2.setPivot(1.05f, 0.5f);
        terrain2.setOffset(0.02f);
        // Both ends of the color range are the same value, so every bar is drawn in one color.
        terrain2.setColorRange(0xFFFFFFFF, 0xFFFFFFFF);
        terrain2.setSmoothing(0.2f);

        layer.addChild(sampler);
        layer.addChild(terrain2);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_20.value(), clearElement).setOwner(segment);
    }
}
