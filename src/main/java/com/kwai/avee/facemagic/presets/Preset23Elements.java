/*
 * Registers four trumpet images and builds a masked layer containing a 180-band spectrum segment,
 * two large and two small trumpet elements, and six zigzag wave elements fanned around one shared
 * anchor. The preset's width-to-height ratio selects the trumpets' vertical scales and the
 * threshold given to the two small ones. Children go into the group returned by applyMaskLayer.
 * The ClearElement is wrapped in the returned KeyedElement, with the analyzer as owner.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AudioThresholdElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.ZigzagSegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset23Elements extends PresetElementBuilder{

    @Override
    public KeyedElement createElement() {

        // The names given here are the keys passed to the create helpers below, each mapping to
        // one PNG under preset_23.
        preset.addAsset(new AveePreset.AssetEntry("trumpet_left", preset.getDirPath() + "preset_23/preset_02.png"));
        preset.addAsset(new AveePreset.AssetEntry("trumpet_top_left", preset.getDirPath() + "preset_23/preset_01.png"));
        preset.addAsset(new AveePreset.AssetEntry("trumpet_right", preset.getDirPath() + "preset_23/preset_04.png"));
        preset.addAsset(new AveePreset.AssetEntry("trumpet_top_right", preset.getDirPath() + "preset_23/preset_03.png"));

        final float revisedScreenHeight = preset.getHeight() * 1.0f;
        // The height is made float first so the ratio is a floating-point division: 1080×1920
        // gives 0.5625.
        final float screenAspectRatio = preset.getWidth() / revisedScreenHeight;

        ClearElement trsf = new ClearElement();
        ElementGroup container = applyMaskLayer(trsf);

        SegmentElement2 visualizer = new SegmentElement2();
        SpectrumAnalyzer segmenter = new SpectrumAnalyzer();
        segmenter.setMode(2);
        segmenter.setBandCount(180);
        visualizer.setSegment(segmenter);

        final float TRUMPET_MAIN_SCALE;	//喇叭主播放器的高度比例
        final float TRUMPET_SUB_SCALE; 	//喇叭副播放器的高度比例

        final float BAND_LOWER = 0.5f;
        float modelScale = 0;

        // These are the same ratio bounds Preset22Elements uses: 0.8 to 1.25 inclusive, above 1.7,
        // and everything else. The 0.5625 example takes the last branch, giving main 0.925, sub
        // 0.9 and threshold 0.13.
        if(screenAspectRatio <= 1.25 && screenAspectRatio >= 0.8){   //near-square
            TRUMPET_MAIN_SCALE = 0.86f;
            TRUMPET_SUB_SCALE = 0.815f;
            // modelScale ends up as the threshold of both small trumpets: 8.0 for near-square and
            // 0.13 for the other two branches.
            modelScale = 8.0f;
        }else if(screenAspectRatio > 1.7){ 						//wide
            TRUMPET_MAIN_SCALE = 0.68f;
            TRUMPET_SUB_SCALE = 0.66f;
            modelScale = 0.13f;
        }else{ 														//other
            TRUMPET_MAIN_SCALE = 0.925f;
            TRUMPET_SUB_SCALE = 0.9f;
            modelScale = 0.13f;
        }

        // The large trumpets pass 0.33 for both scale arguments and the small ones pass 0.18. The
        // x positions pair around the centre, 0.183 with 0.817 and 0.21 with 0.79, each pair
        // summing to 1.
        final float GRAPHIC_MODEL_SCALE = 0.33f;
        AlbumArtElement trumpetLeft = createTextElement("trumpet_left", 0.183f, TRUMPET_MAIN_SCALE, GRAPHIC_MODEL_SCALE, GRAPHIC_MODEL_SCALE, 0.001f);
        AlbumArtElement trumpetRight = createTextElement("trumpet_right", 0.817f, TRUMPET_MAIN_SCALE, GRAPHIC_MODEL_SCALE, GRAPHIC_MODEL_SCALE, 0.001f);
        AudioThresholdElement trumpetLeftTop = createSpriteElement("trumpet_top_left", 0.21f, TRUMPET_SUB_SCALE, 0.18f, 0.18f, 0.001f);
        // Both small trumpets use BAND_LOWER as the lower bound like the waves do, but pass 3
        // where the waves pass 2.
        trumpetLeftTop.setBand(BAND_LOWER, 1.0f, 3, 5);
        trumpetLeftTop.setThreshold(modelScale);
        AudioThresholdElement trumpetRightTop = createSpriteElement("trumpet_top_right", 0.79f, TRUMPET_SUB_SCALE, 0.18f, 0.18f, 0.001f);
        trumpetRightTop.setBand(BAND_LOWER, 1.0f, 3, 5);
        trumpetRightTop.setThreshold(modelScale);

        // The six wave elements share layout, renderer, offset range, anchor (0.52, 0.5), offset
        // and band. They differ only in pivot y (±0.1, ±0.4, ±0.6) and in colour range, so
        // changing a shared setting means editing all six.
        SegmentWaveElement topwave = new SegmentWaveElement();
        topwave.setSegmentLayout(new CenteredRowLayout());
        topwave.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        topwave.setOffsetRange(0.5f, 0.9f);
        topwave.setMirror(false,false);

        final float origin = 0.52f;
        topwave.setAnchor(origin, 0.5f);
        topwave.setPivot(1f,0.1f);
        topwave.setOffset(0.02f);
        // The ±0.1 pair uses a flat white range, with the same value at both ends.
        topwave.setColorRange(0xFFFFFFFF, 0xFFFFFFFF);
        topwave.setBand(BAND_LOWER, 1.0f, 2, 5);

        SegmentWaveElement bottomwave = new SegmentWaveElement();
        bottomwave.setSegmentLayout(new CenteredRowLayout());
        bottomwave.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        bottomwave.setOffsetRange(0.5f, 0.9f);
        bottomwave.setMirror(false,false);
        bottomwave.setAnchor(origin, 0.5f);
        bottomwave.setPivot(1f,-0.1f);
        bottomwave.setOffset(0.02f);
        bottomwave.setColorRange(0xFFFFFFFF, 0xFFFFFFFF);
        bottomwave.setBand(BAND_LOWER, 1.0f, 2, 5);

        SegmentWaveElement topwave1 = new SegmentWaveElement();
        topwave1.setSegmentLayout(new CenteredRowLayout());
        topwave1.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        topwave1.setOffsetRange(0.5f, 0.9f);
        topwave1.setMirror(false,false);
        topwave1.setAnchor(origin, 0.5f);
        topwave1.setPivot(1f,0.4f);
        topwave1.setOffset(0.02f);
        // The ±0.4 pair ramps between two fully opaque colours.
        topwave1.setColorRange(0xFF85FFBC, 0xFFFFFA7D);
        topwave1.setBand(BAND_LOWER, 1.0f, 2, 5);


        SegmentWaveElement bottomwave1 = new SegmentWaveElement();
        bottomwave1.setSegmentLayout(new CenteredRowLayout());
        bottomwave1.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        bottomwave1.setOffsetRange(0.5f, 0.9f);
        bottomwave1.setMirror(false,false);
        bottomwave1.setAnchor(origin, 0.5f);
        bottomwave1.setPivot(1f,-0.4f);
        bottomwave1.setOffset(0.02f);
        bottomwave1.setColorRange(0xFF85FFBC, 0xFFFFFA7D);
        bottomwave1.setBand(BAND_LOWER, 1.0f, 2, 5);


        SegmentWaveElement topwave2 = new SegmentWaveElement();
        topwave2.setSegmentLayout(new CenteredRowLayout());
        topwave2.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        topwave2.setOffsetRange(0.5f, 0.9f);
        topwave2.setMirror(false,false);
        topwave2.setAnchor(origin, 0.5f);
        topwave2.setPivot(1f,0.6f);
        topwave2.setOffset(0.02f);
        // This is the same ramp as the ±0.4 pair but with alpha 0x8F, which is 143 of 255, about
        // 56% opacity.
        topwave2.setColorRange(0x8F85FFBC, 0x8FFFFA7D);
        topwave2.setBand(BAND_LOWER, 1.0f, 2, 5);


        SegmentWaveElement bottomwave2 = new SegmentWaveElement();
        bottomwave2.setSegmentLayout(new CenteredRowLayout());
        bottomwave2.setPrimaryRenderer(new ZigzagSegment().setScale(0.6f));
        bottomwave2.setOffsetRange(0.5f, 0.9f);
        bottomwave2.setMirror(false,false);
        bottomwave2.setAnchor(origin, 0.5f);
        bottomwave2.setPivot(1f,-0.6f);
        bottomwave2.setOffset(0.02f);
        bottomwave2.setColorRange(0x8F85FFBC, 0x8FFFFA7D);
        bottomwave2.setBand(BAND_LOWER, 1.0f, 2, 5);



        // The spectrum segment goes in first, then the trumpets, then the waves from the outermost
        // pair inward: ±0.6, ±0.4, ±0.1.
        container.addChild(visualizer);

        container.addChild(trumpetLeft);
        container.addChild(trumpetRight);
        container.addChild(trumpetLeftTop);
        container.addChild(trumpetRightTop);

        container.addChild(topwave2);
        container.addChild(bottomwave2);

        container.addChild(topwave1);
        container.addChild(bottomwave1);

        container.addChild(topwave);
        // bottomwave is a child of the masked layer, so the mask layer's effect
        // applies to it as well.
        container.addChild(bottomwave);


        // The returned key is owned by segmenter, the same 180-band analyzer that feeds
        // visualizer.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_23.value(), trsf).setOwner(segmenter);
    }

}
