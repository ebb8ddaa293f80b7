package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Element;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ImageElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.MaskElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.RenderGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.AudioSegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.ColorGradient;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.LineLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.ScaledShapeBuilder;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.WaveElement;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset4Elements extends PresetElementBuilder {

    @Override
    public Element createElement() {
        // The asset key preset16_0 is the name createTextElement uses to find the title image.
        preset.addAsset(new AveePreset.AssetEntry("preset16_0", preset.getDirPath() + "preset_04/img_01.png"));
        //线条浪
        MaskElement mask = new MaskElement();
        RenderGroup maskLayer = applyMaskLayer(mask);

        SegmentElement segment = new SegmentElement();

        AudioSegment segmentResolver = new AudioSegment();
        segmentResolver.setMode(2);
        segmentResolver.setBandCount(7);
        segment.setSegment(segmentResolver);

        // Two mirrored waves share settings. The second lists the same gradient stops in reverse
        // order and sits at x 0.15 instead of 0.75.
        WaveElement filter = new WaveElement();
        filter.setSegmentLayout(new LineLayout());
        filter.setPrimaryRenderer( new ScaledShapeBuilder()
        .setScale(0.5f).getValue()
        );
        filter.setPosition(0.75f, 0.9f);
        filter.setSpread(0.5f, 1.0f);
        filter.setHeightScale(0.2f);
        filter.setOffset(0.01f);
        // A transparent stop starts and ends the list, and repeating is on, so the colored bands
        // cycle along the line.
        filter.setColorProvider(new ColorGradient()
                .addStop( 0x0, 0.0f)
                .addStop(0xFF36E4FF, 0.0f)
                .addStop(0xFF36E6B4, 0.1f)
                .addStop(0xFFFDD122, 0.2f)
                .addStop(0xFFFF8A9F, 0.3f)
                .addStop(0xFFFE3277, 0.4f)
                .addStop( 0x0, 0.0f)
                .enableRepeat());

        maskLayer.addChild(filter);

        WaveElement filter2 = new WaveElement();
        filter2.setSegmentLayout(new LineLayout());
        filter2.setPrimaryRenderer( new ScaledShapeBuilder()
                .setScale(0.5f).getValue()
        );
        filter2.setPosition(0.15f, 0.9f);
        filter2.setSpread(0.5f, 1.0f);
        filter2.setHeightScale(0.2f);
        filter2.setOffset(0.01f);
        filter2.setColorProvider(new ColorGradient()
                .addStop( 0x0, 0.0f)
                .addStop(0xFFFE3277, 0.4f)
                .addStop(0xFFFF8A9F, 0.3f)
                .addStop(0xFFFDD122, 0.2f)
                .addStop(0xFF36E6B4, 0.1f)
                .addStop(0xFF36E4FF, 0.0f)
                .addStop( 0x0, 0.0f)
                .enableRepeat());

        maskLayer.addChild(filter2);

        ImageElement title = createTextElement("preset16_0", 0.5f, 0.84f, 0.462f, 0.462f, 0.0018f);

        //将各组件添加到节点
        maskLayer.addChild(segment);

        maskLayer.addChild(title);

        // The owner is the seven-band audio segment that the waves read.
        return new Element(AveePreset.AveePresetType.AveePreset_4.value(), mask
        ).setOwner(segmentResolver);
    }



}
