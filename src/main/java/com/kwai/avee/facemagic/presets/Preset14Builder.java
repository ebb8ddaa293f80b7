/*
 * Builds a circular spectrum-bar preset whose layout depends on the view's aspect ratio. It
 * registers one image asset and feeds a 20-band SpectrumAnalyzer into a sampler element. A
 * circular bar element and an image element go into the group from applyMaskLayer. The
 * ClearElement root is returned as a KeyedElement owned by the analyzer. Default positions are set
 * first, and the near-square and wide branches then overwrite them.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset14Builder extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        preset.addAsset(new AveePreset.AssetEntry("preset14_0", preset.getDirPath() + "preset_02/preset_02.png"));

        ClearElement clearElement = new ClearElement();
        ElementGroup layer = applyMaskLayer(clearElement);

        SegmentElement2 sampler = new SegmentElement2();
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(20);
        sampler.setSegment(segment);

        // Width over height as a float; multiplying by 1.0f forces float division even if both
        // sizes are integers, so 1080 by 1920 gives 0.5625 rather than 0.
        float scale = preset.getWidth() / (preset.getHeight() * 1.0f);

        SegmentElement terrain2 = new SegmentElement();
        terrain2.setSampler(new CircularLayout());
        terrain2.setStartRenderer(new BarRenderer().setScale(0.75f));
        // The default anchor Y grows with the aspect ratio: a 1080 by 1920 view gives 108 / 1920 +
        // 0.78 = 0.83625, and both branches below replace it with a fixed value.
        terrain2.setAnchor(0.46f, preset.getWidth() * 0.1f / preset.getHeight() + 0.78f);
        terrain2.setPivot(0.598f, -0.65f);
        terrain2.setOffset(0.01f);
        terrain2.setScale(0.5f);
        terrain2.setIndexer(new GradientColorPicker()
                .addStop(0, 0.5f)
                .addStop(0xFF1A90E9, 0)
                .addStop(0xFFFF130D, 0.1f)
                .addStop(0xFF20ABFB, 0.2f)
                .addStop(0xFFFFDA40, 0.3f)
                .addStop(0xFFFF76C8, 0.4f)
                .addStop(0, 0.6f)
                .enableRepeat());

        AlbumArtElement albumArt = new AlbumArtElement();
        albumArt.setBlurEnabled(false);
        albumArt.setAnchor(0.5f, 0.77f);
        albumArt.setOffset(0.5f, 0.5f);
        albumArt.setPivot(0.47f, 0.47f);
        albumArt.setMirror(true, true);
        albumArt.setClip(true, true);
        albumArt.setOffsetKey("$rms", -0.0008f);
        // This key matches the AssetEntry added at the start of the method.
        albumArt.setSourceKey("preset14_0");

        // Ratios from 0.8 to 1.25 count as near-square and ratios above 1.7 as wide. Anything
        // else, such as portrait 0.5625 or 1.5, keeps the defaults set above.
        if (scale <= 1.25 && scale >= 0.8) {
            // 宽高比接近1:1
            terrain2.setPivot(0.53819996f, -0.585f);
            albumArt.setPivot(0.42299998f, 0.42299998f);
            terrain2.setAnchor(0.47f, 0.85f);
            albumArt.setAnchor(0.5f, 0.75f);
        } else if (scale > 1.7) {

            // 宽高比16:9
            terrain2.setPivot(0.329f, -0.329f);
            albumArt.setPivot(0.47f, 0.47f);
            terrain2.setAnchor(0.48f, 0.79f);
            albumArt.setAnchor(0.5f, 0.67f);

        }

        layer.addChild(sampler);
        layer.addChild(terrain2);
        layer.addChild(albumArt);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_2.value(), clearElement).setOwner(segment);
    }
}
