/*
 * Builds a masked layer holding a 12-band spectrum segment and a five-radius spectrum ring
 * element. The ring's height and vertical position are chosen from the preset's width-to-height
 * ratio. The ClearElement is wrapped in the returned KeyedElement, with the analyzer as owner.
 */
package com.kwai.avee.facemagic.presets;

import android.util.Log;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SpectrumSegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.MirrorSegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset22Elements extends PresetElementBuilder{

    @Override
    public KeyedElement createElement() {

        ClearElement playbackElement = new ClearElement();
        ElementGroup rootVisualizerElement = applyMaskLayer(playbackElement);

        SegmentElement2 visualizerElement = new SegmentElement2();
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(12);
        visualizerElement.setSegment(segment);

        float screenW = preset.getWidth();
        // Multiplying by 1.0f makes screenH a float, so the ratio below is a floating-point
        // division.
        float screenH = 1.0f * preset.getHeight();

        Log.d("screenh","h"+screenH);
        Log.d("h1280","h1280"+screenH/1280);
        float height;
        float y;
        double aspectRatio = screenW / screenH;
        // There are three ratio ranges: 0.8 to 1.25 inclusive, above 1.7, and everything else,
        // which covers both below 0.8 and 1.25 to 1.7. A 720×1280 preset gives 0.5625 and takes
        // the last branch: height 0.6875, y 0.234375.
        if(aspectRatio<=1.25 && aspectRatio >= 0.8){
            height = 0.55f;
            y = 0.1875f;
        }else if(aspectRatio>1.7){
            height = 0.584375f;
            y = 0.19921875f;
        }else{
            y = 0.234375f;
            height = 0.6875f;
        }


        float[] radius = new float[5];
        float  w = 0.06944445f,span = 0.055555537f , h = 0.12777779f;
        // Radii step by h + span ≈ 0.1833 from w + 0.5h ≈ 0.1333, giving 0.1333, 0.3167, 0.5,
        // 0.6833, 0.8667.
        for(int i = 0; i< radius.length; i++)
            radius[i] = w + (0.5f + i) * h + i*span;

        SpectrumSegmentElement ring = new SpectrumSegmentElement();
        ring.setPointCalculator(new CenteredRowLayout());
        ring.setOuterSegment(new MirrorSegment().setScale(0.8f).setCentered(true));
        ring.setInnerSegment(new MirrorSegment().setScale(0.8f).setCentered(true).setMirror(true, 8.0f));
        ring.setMirrorSegment(new MirrorSegment().setScale(0.8f).setCentered(true).setMirror(true, 8.0f));
        // Origin and anchor both take h, the per-ring band width, as x, and the aspect-dependent
        // y.
        ring.setOrigin(h,y);
        ring.setPhaseOffset(0.0f);
        ring.setSmoothRange(0.20f);
        int outerStart = 0xFFFFDEE8;
        int outerEnd = 0xFFB4FFFC;
        int innerStart = 0xFFF7B500;
        int innerEnd = 0xFF32C5FF;
        ring.setOuterRange(outerStart,outerEnd);
        ring.setInnerRange(innerStart,innerEnd);
        // The ring is switched off with setEnabled(false) before its radii and height are set.
        ring.setEnabled(false);
        ring.setRingLayout(radius,height);
        ring.setAnchor(h,y);


        rootVisualizerElement.addChild(visualizerElement);
        rootVisualizerElement.addChild(ring);
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_22.value(), playbackElement).setOwner(segment);
    }

}
