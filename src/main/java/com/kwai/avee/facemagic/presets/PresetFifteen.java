/*
 * Builds a masked visualizer scene with three children: a 600-band spectrum analyzer, a circular
 * ring of line segments coloured by a gradient, and an album-art element drawn from a bundled
 * image. The ring and art are sized by the output aspect ratio, with near-square frames getting
 * smaller sizes and smaller band values. The returned keyed element carries the analyzer as its
 * owner.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererLine;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class PresetFifteen extends PresetElementBuilder
{
    @Override
    public KeyedElement createElement()
    {
        // The asset key "preset_15" must match the setSourceKey call on the album-art element, or
        // that element has no image to draw.
        preset.addAsset(new AveePreset.AssetEntry("preset_15", preset.getDirPath() + "preset_15/preset_1.png"));
        final ClearElement el = new ClearElement();
        ElementGroup group = applyMaskLayer(el);

        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(600);
        SegmentElement2 seg0 = new SegmentElement2();
        seg0.setSegment(analyzer);

        // Multiplying by 1f makes the division floating-point even for integer sizes, so 1080x1920
        // gives 0.5625 rather than 0.
        double ratio = preset.getWidth() / (1f * preset.getHeight());
        float albumArtSize = 0f, waveSize = 0f;

        // Ratios from 0.8 to 1.25 inclusive count as near-square: 1080x1080 gives 1.0 and takes
        // the smaller sizes, while 0.5625 takes the larger ones.
        if (ratio <= (5 / 4f) && ratio >= (4 / 5f))
        {
            albumArtSize = 0.41555557f;
            waveSize = 0.35999998f;
        }
        else
        {
            albumArtSize = 0.51944447f;
            waveSize = 0.45f;
        }
        final AlbumArtElement aaEl = new AlbumArtElement();
        aaEl.setBlurEnabled(false);
        aaEl.setCenterCrop(true);
        aaEl.setAnchor(0.5f, 0.5f);
        aaEl.setOffset(0.5f, 0.5f);
        aaEl.setPivot(albumArtSize, albumArtSize);
        aaEl.setMirror(true, true);
        aaEl.setClip(true, true);
        aaEl.setSourceKey("preset_15");
        aaEl.setLayer(4);
        aaEl.setBand(0.05f, 1, 5, 60);

        SegmentElement segment = new SegmentElement();
        segment.setSampler(new CircularLayout());
        segment.setStartRenderer(new SegmentRendererLine().setSideType(SegmentRendererLine.SideType.SIDE_TYPE_A));
        segment.setAnchor(0.5f, 0.5f);
        segment.setPivot(waveSize, waveSize);
        segment.setOffset(0.08f);
        segment.setScale(10f);
        segment.setSmoothing(0.2f);
        segment.setIndexer(new GradientColorPicker().addStop(0xFFFF0BBE, 0f).addStop(0xFFFAF21A, 0.375f).addStop(0xFFFF0BBE, 0.875f).addStop(0xFFFF0BBE, 1f));
        segment.setBand(0.02f, 1, 5, 60);

        // Repeats the near-square test so those frames replace the band values set above, halving
        // the first argument (0.05 to 0.025 and 0.02 to 0.01).
        if (ratio <= (5 / 4f) && ratio >= (4 / 5f))
        {
            aaEl.setBand(0.025f, 1, 5, 60);
            segment.setBand(0.01f, 1, 5, 60);
        }

        // Add children
        group.addChild(seg0);
        group.addChild(segment);
        group.addChild(aaEl);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_15.value(), el).setOwner(analyzer).setTag("preset_15");
    }
}
