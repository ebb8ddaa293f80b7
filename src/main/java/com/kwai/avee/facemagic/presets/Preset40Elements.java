/*
 * Builds preset 40 around the ClearElement mask and the group that applyMaskLayer returns for it.
 * The group holds a 21-band spectrum analyzer, a logo image whose offset follows "$rms", and two
 * gradient sine-wave rows with opposite y-pivot signs. Whether the aspect bucket is above 1 sets
 * the anchors and scales of the logo and of both rows. The analyzer becomes owner of the returned
 * KeyedElement.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererSine;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;

/**
 * Preset40元素构建器
 */

public class Preset40Elements extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        //定义的变量
        String [] titleKeyIn = new String[1];
        // With one slot the loop runs once and maps key preset-400 ("preset-40" plus 0) to
        // preset_40/pic0.png; the logo reads it back through titleKeyIn[0].
        for (int i = 0; i < titleKeyIn.length; i++) {
            String key = String.format(Locale.CHINA, "preset-40%d", i);
            titleKeyIn[i] = key;
            String value = String.format(Locale.CHINA, "preset_40/pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(key, preset.getDirPath() + value));
        }

        ClearElement mask = new ClearElement();
        ElementGroup maskLayer = applyMaskLayer(mask);

        float fy1, fscale1;

        // Above bucket 1 the logo uses anchor y 0.5 and scale 0.49; otherwise it uses 0.75 and
        // 0.7.
        if (getAspectBucket() > 1) {
            fy1 = 0.5f;
            fscale1 = 0.48999998f;
        } else {
            fy1 = 0.75f;
            fscale1 = 0.7f;
        }

        //get FFT
        SegmentElement2 fft = new SegmentElement2();

        SpectrumAnalyzer fftObj = new SpectrumAnalyzer();
        fftObj.setMode(2);
        fftObj.setBandCount(21);
        fft.setSegment(fftObj);
        maskLayer.addChild(fft);

        float fAnchorY = fy1;
        //获取logo图片
        AlbumArtElement logoBG = new AlbumArtElement();
        logoBG.setBlurEnabled(false);
        // Binds the logo offset to "$rms" with argument -0.003.
        logoBG.setOffsetKey("$rms", -0.003f);
        logoBG.setAnchor(0.5f, fAnchorY);
        logoBG.setOffset(0.5f, 0.5f);
        logoBG.setPivot(fscale1, fscale1);
        logoBG.setMirror(false, false);
        logoBG.setClip(false, false);
        logoBG.setSourceKey(titleKeyIn[0]);
        logoBG.setLayer(4);
        maskLayer.addChild(logoBG);

        // bottom
        float[] segmentOffset = {0.7f, 0.78f};

        float[] fSign = {1.0f, -1.0f};

        float fOffsetScale = 1.2f;

        // Above bucket 1 the rows move to y 0.45 and 0.53 and both pivots scale by 0.7, giving
        // 0.84 horizontally and ±0.7 vertically.
        if (getAspectBucket() > 1) {
            segmentOffset[0] = 0.45f;
            segmentOffset[1] = 0.53f;
            fSign[0] *= 0.7f;
            fSign[1] *= 0.7f;
            fOffsetScale = 1.2f * 0.7f;
        }

        // Row 0 takes the positive y pivot and row 1 the negative one, 0.08 apart in y; both share
        // the stops at 0, 0.5 and 1.
        for (int loop = 0 ; loop < 2; loop++) {
            SegmentWaveElement filter = new SegmentWaveElement();
            filter.setSegmentLayout(new CenteredRowLayout());
            filter.setPrimaryRenderer(new SegmentRendererSine()
                .configure(50.0f, 16).setScale(0.75f)
                .setOutlineWidth(10));
            filter.setColorProvider(
                new GradientColorPicker()
                    .addStop(0xFF95E400, 0.0f)
                    .addStop(0xFF00B5F3, 0.5f)
                    .addStop(0xFFF22245, 1.0f));
             filter.setAnchor(0.472f, segmentOffset[loop]);
             filter.setPivot(fOffsetScale, fSign[loop]);
             filter.setOffset(0.05f);
             filter.setHeightScale(2.f);
             filter.setDivisions(4);
             maskLayer.addChild(filter);
        }
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_40.value(),
                mask)
                .setOwner(fftObj);
    }
}
