/*
 * Builds the keyed visualizer tree for preset 11. A 48-band SpectrumAnalyzer in mode 2 feeds a
 * SegmentElement2, and a SegmentWaveElement draws scaled, outlined bars in a centered row, colored
 * across a two-color range. Both are added under the layer returned by applyMaskLayer, while the
 * KeyedElement wraps the ClearElement root.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset11Visualizer extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        // 层层嵌套
        var cls = new ClearElement();
        var baseTransCls = applyMaskLayer(cls);
        var seg = new SegmentElement2();
        var spa = new SpectrumAnalyzer();
        spa.setMode(2);
        spa.setBandCount(48);
        seg.setSegment(spa);
        var wf = new SegmentWaveElement();
        wf.setSegmentLayout(new CenteredRowLayout());
        wf.setPrimaryRenderer(new BarRenderer().setScale(0.8f).setOutlineWidth(5f).setFadeLength(10f));
        wf.setColorRange(0xFF7EB1FF, 0xFFFF568F);
        wf.easeInOut(0.5f, 0.0f);
        wf.setMirror(false, false);
        wf.setPivot(0.5f, 0.5f);
        wf.setOffsetRange(1.2f, -1.f);
        wf.setOffset(0.01f);
        wf.setHeightScale(0.5f);
        // The analyzer segment is added before the wave, and the analyzer is also set as the
        // KeyedElement's owner on return.
        baseTransCls.addChild(seg);
        baseTransCls.addChild(wf);
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_11.value(), cls).setOwner(spa);
    }
}
