/*
 * Builds a music-visualizer element tree sized to the output's width/height ratio. It registers
 * four image assets, feeds a 64-band spectrum analyzer into a segment element, and surrounds a
 * centre point with a circular bar wave and six album-art images whose anchors come from one of
 * three ratio buckets. Every element becomes a child of the group returned by
 * applyMaskLayer(root). The result wraps root in a KeyedElement owned by the same analyzer
 * instance.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset1Builder extends PresetElementBuilder
{
    @Override
    public KeyedElement createElement()
    {
        // The keys preset13_0 to preset13_3 map to preset_01.png to preset_04.png under preset_01
        // in the preset directory, and the image elements below refer to them by key.
        preset.addAsset(new AveePreset.AssetEntry(
                "preset13_0", preset.getDirPath() + "preset_01/preset_01.png"));
        preset.addAsset(new AveePreset.AssetEntry(
                "preset13_1", preset.getDirPath() + "preset_01/preset_02.png"));
        preset.addAsset(new AveePreset.AssetEntry(
                "preset13_2", preset.getDirPath() + "preset_01/preset_03.png"));
        preset.addAsset(new AveePreset.AssetEntry(
                "preset13_3", preset.getDirPath() + "preset_01/preset_04.png"));

        // Multiplying by 1f forces float division. For example, 720x1280 gives 0.5625 and takes
        // the last branch, while 1280x720 gives about 1.78 and takes the second.
        float ratio = preset.getWidth() / (preset.getHeight() * 1f);

        ClearElement root = new ClearElement();
        ElementGroup maskGroup = applyMaskLayer(root);

        SegmentElement2 audioVisualizer = new SegmentElement2();
        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(64);
        audioVisualizer.setSegment(analyzer);

        float cx, cy, y1, y2;
        // The first bucket is 0.8 to 1.25 inclusive and the second is above 1.7. Ratios between
        // 1.25 and 1.7 fall into the else branch together with tall outputs.
        if (ratio <= 1.25 && ratio >= 0.8f) {
            // for square
            cx = 0.5f;
            cy = 0.73f;
            y1 = 0.78f;
            y2 = 0.68f;
        } else if (ratio > 1.7) {
            cx = 0.5f;
            cy = 0.68f;
            y1 = 0.72f;
            y2 = 0.62f;
        } else {
            cx = 0.5f;
            cy = 0.80f;
            y1 = 0.85f;
            y2 = 0.75f;
        }

        SegmentWaveElement wave = new SegmentWaveElement();
        wave.setSegmentLayout(new CircularLayout());
        wave.setPrimaryRenderer(new BarRenderer()
                .setScale(0.75f));
        wave.setAnchor(0.5f, cy);
        wave.setPivot(0.33f, 0.33f);
        wave.setOffset(0.03f);
        wave.setOffsetKey("$rms", 0.0004f);
        wave.setHeightScale(1f);
        wave.setColorProvider(new GradientColorPicker()
                .addStop(0xffffda57, 0)
                .addStop(0xffff6b00, 0.5f)
                .addStop(0xffffef55, 1));

        AlbumArtElement ae1 = createTextElement("preset13_0", cx, cy, 0.33f, 0.33f, 0.0003f);
        // This sits 0.15 of the width below cy, converted to a fraction of the height. For
        // 720x1280 with cy 0.80 it gives 0.80 + 0.15 × 0.5625 ≈ 0.884.
        AlbumArtElement ae2 = createTextElement("preset13_1", cx, cy + preset.getWidth() * .15f / preset.getHeight(),
                .26f, .26f, 0.0f);
        // Keys preset13_2 and preset13_3 are each used twice, once on the left (x 0.18 and 0.15)
        // and once on the mirrored right side (x 0.85 and 0.82).
        AlbumArtElement ae3 = createFrameElement("preset13_2", .18f, y1, .425f, .425f, -0.0024f, 1f, 3, 5);
        AlbumArtElement ae4 = createFrameElement("preset13_3", .15f, cy, .425f, .425f, -0.0024f, 1f, 3, 5);
        AlbumArtElement ae5 = createFrameElement("preset13_2", .85f, cy, .425f, .425f, -0.0024f, 1f, 3, 5);
        AlbumArtElement ae6 = createFrameElement("preset13_3", .82f, y2, .425f, .425f, -0.0024f, 1f, 3, 5);

        // These calls replace anchors that the create helpers already set. In wide outputs the
        // side frames move toward the centre and ae2 gets a fixed y. In square outputs ae4 and ae6
        // move up by 0.05.
        if (ratio > 1.7) {
            ae2.setAnchor(.5f, .83f);
            ae3.setAnchor(0.22f, y1);
            ae4.setAnchor(0.32f, cy);
            ae5.setAnchor(0.68f, cy);
            ae6.setAnchor(0.78f, y2);
        } else if (ratio <= 1.25 && ratio >= 0.8f) {
            ae4.setAnchor(0.15f, cy - 0.05f);
            ae6.setAnchor(0.82f, y2 - 0.05f);
        }

        // build hierarchies...

        maskGroup.addChild(audioVisualizer);
        maskGroup.addChild(wave);
        maskGroup.addChild(ae1);
        maskGroup.addChild(ae2);
        maskGroup.addChild(ae3);
        maskGroup.addChild(ae4);
        maskGroup.addChild(ae5);
        maskGroup.addChild(ae6);

        // The analyzer set as owner is the same object that drives audioVisualizer.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_1.value(), root)
                .setOwner(analyzer);
    }

}
