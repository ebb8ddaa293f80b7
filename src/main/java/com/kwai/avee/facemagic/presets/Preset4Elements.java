/*
 * Builds preset 4 around the ClearElement mask and the group that applyMaskLayer returns for it.
 * The group holds a 7-band spectrum analyzer, two bar-rendered wave elements at x anchors 0.75 and
 * 0.15 sharing y 0.9, and one image element made from a registered asset. Each wave gets a
 * repeating gradient, the second listing the same colour stops in reverse order. The analyzer
 * becomes owner of the returned KeyedElement.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset4Elements extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        // Key preset16_0 is what createTextElement looks up below, so the two strings must match;
        // the file is preset_04/img_01.png.
        preset.addAsset(new AveePreset.AssetEntry("preset16_0", preset.getDirPath() + "preset_04/img_01.png"));
        //线条浪
        ClearElement mask = new ClearElement();
        ElementGroup maskLayer = applyMaskLayer(mask);

        SegmentElement2 segment = new SegmentElement2();

        SpectrumAnalyzer segmentResolver = new SpectrumAnalyzer();
        segmentResolver.setMode(2);
        segmentResolver.setBandCount(7);
        segment.setSegment(segmentResolver);

        SegmentWaveElement filter = new SegmentWaveElement();
        filter.setSegmentLayout(new CenteredRowLayout());
        filter.setPrimaryRenderer( new BarRenderer()
        .setScale(0.5f).getValue()
        );
        filter.setAnchor(0.75f, 0.9f);
        filter.setPivot(0.5f, 1.0f);
        filter.setHeightScale(0.2f);
        filter.setOffset(0.01f);
        // Colour stops span positions 0.0 to 0.4, and enableRepeat comes after the last stop.
        filter.setColorProvider(new GradientColorPicker()
                .addStop( 0x0, 0.0f)
                .addStop(0xFF36E4FF, 0.0f)
                .addStop(0xFF36E6B4, 0.1f)
                .addStop(0xFFFDD122, 0.2f)
                .addStop(0xFFFF8A9F, 0.3f)
                .addStop(0xFFFE3277, 0.4f)
                .addStop( 0x0, 0.0f)
                .enableRepeat());

        maskLayer.addChild(filter);

        SegmentWaveElement filter2 = new SegmentWaveElement();
        filter2.setSegmentLayout(new CenteredRowLayout());
        filter2.setPrimaryRenderer( new BarRenderer()
                .setScale(0.5f).getValue()
        );
        filter2.setAnchor(0.15f, 0.9f);
        filter2.setPivot(0.5f, 1.0f);
        filter2.setHeightScale(0.2f);
        filter2.setOffset(0.01f);
        // The stops match the first wave's but are added in reverse order.
        filter2.setColorProvider(new GradientColorPicker()
                .addStop( 0x0, 0.0f)
                .addStop(0xFFFE3277, 0.4f)
                .addStop(0xFFFF8A9F, 0.3f)
                .addStop(0xFFFDD122, 0.2f)
                .addStop(0xFF36E6B4, 0.1f)
                .addStop(0xFF36E4FF, 0.0f)
                .addStop( 0x0, 0.0f)
                .enableRepeat());

        maskLayer.addChild(filter2);

        // Places the registered image at (0.5, 0.84) with scale 0.462 on both axes and a last
        // argument of 0.0018.
        AlbumArtElement title = createTextElement("preset16_0", 0.5f, 0.84f, 0.462f, 0.462f, 0.0018f);

        //将各组件添加到节点
        maskLayer.addChild(segment);

        maskLayer.addChild(title);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_4.value(), mask
        ).setOwner(segmentResolver);
    }



}
