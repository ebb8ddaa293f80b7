/*
 * Builds the keyed visualizer tree for preset 8. It registers eighteen image assets with the
 * preset, then adds a spectrum SegmentElement2, a gradient-colored bar wave and eighteen
 * AlbumArtElements under the masked layer. Each AlbumArtElement shows the asset whose key shares
 * its index in imgPreset, so both arrays must stay the same length. Placement depends on the
 * width-to-height ratio: near-square (0.8 to 1.25) and wide (above 1.7) get their own anchors and
 * band sizes, while other ratios keep the defaults.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;

public class Preset8Visualizer extends PresetElementBuilder {
  @Override
  public KeyedElement createElement() {

    String[] imgPreset = new String[18];
    // Keys preset20_01 to preset20_15 are each mapped here to the same-numbered PNG under
    // preset_08. Keys 16 to 18 are only named in the next loop and get their paths below.
    for (int i = 0; i < 15; i++) {
      imgPreset[i] = String.format(Locale.CHINA, "preset20_%02d", i + 1);
      preset.addAsset(new AveePreset.AssetEntry(imgPreset[i],
          preset.getDirPath() + String.format(Locale.CHINA, "preset_08/preset_%02d.png", i + 1)));
    }
    for (int i = 15; i < 18; i++) {
      imgPreset[i] = String.format(Locale.CHINA, "preset20_%02d", i + 1);
    }
    // Keys 16 and 17 both reuse preset_11.png and key 18 reuses preset_13.png, files also used by
    // keys 11 and 13.
    preset.addAsset(new AveePreset.AssetEntry(imgPreset[15],
        preset.getDirPath() + "preset_08/preset_11.png"));
    preset.addAsset(new AveePreset.AssetEntry(imgPreset[16],
        preset.getDirPath() + "preset_08/preset_11.png"));
    preset.addAsset(new AveePreset.AssetEntry(imgPreset[17],
        preset.getDirPath() + "preset_08/preset_13.png"));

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
    wf.setPrimaryRenderer(new BarRenderer().setScale(0.666f));
    wf.easeInOut(0.5f, 0);
    wf.setOffsetRange(1.2f, -1f);
    wf.setOffset(0.001f);
    wf.setHeightScale(0.5f);

    var centralPurpleColor = 0xFFF438FF;
    var centralRedColor = 0xFFFFC900;
    var centralBlueColor = 0xFF00D3FF;

    // 渐变
    wf.setColorProvider(
        new GradientColorPicker()
            .addStop(centralPurpleColor, 0f)
            .addStop(centralRedColor, 0.5f)
            .addStop(centralBlueColor, 1f)
    );

    float[] edgeScale = {0.0023f, 0.0019f, 0.0022f};

    // Multiplying by 1.0f makes the division floating-point even for integer sizes. For example,
    // 1080 by 1920 gives 0.5625 and 1080 by 1080 gives 1.0.
    double ratio = (preset.getWidth() / (preset.getHeight() * 1.0f));
    if (ratio <= 1.25 && ratio >= 0.8) {
      // 1:1
      edgeScale[0] *= 0.35f;
      edgeScale[1] *= 0.35f;
      edgeScale[2] *= 0.35f;
    }

    var imageArray = new AlbumArtElement[18];
    for (int i = 0; i < 18; i++) {
      imageArray[i] = new AlbumArtElement();
      imageArray[i].setBlurEnabled(false);
      imageArray[i].setPivot(0.5f, 0.5f);
      imageArray[i].setMirror(true, true);
      imageArray[i].setClip(true, true);
      imageArray[i].setSourceKey(imgPreset[i]);
      imageArray[i].setLayer(4);
      // Elements 0 to 13 get band index i + 1, element 14 gets no setBand call, and elements 15 to
      // 17 use edgeScale with indices 1 to 3.
      if (i < 14) {
        imageArray[i].setBand(0.0026f, 1.0f, i + 1, 18);
      } else if (i > 14) {
        imageArray[i].setBand(edgeScale[i - 15], 1.0f, i - 14, 18);
      }
      // This replaces the 0.5 pivot set earlier for the first ten elements.
      if (i < 10) {
        imageArray[i].setPivot(0.1f, 0.1f);
      }
    }
    // A near-square ratio also narrows elements 10 to 13 to 0.0010, overwriting the 0.0026 band
    // set in the loop.
    if (ratio <= 1.25 && ratio >= 0.8) {
      // 1:1
      for (int i = 10; i < 14; i++) {
        imageArray[i].setBand(0.0010f, 1.0f, i + 1, 18);
      }
    }
    imageArray[14].setAnchor(0.50f, 0.84f);
    imageArray[14].setPivot(0.33f, 0.33f);

    // Default layout: elements 0 to 9 form a row at y 0.89, and elements 10 to 17 cluster around
    // element 14 at smaller y values.
    imageArray[0].setAnchor(0.21199998f, 0.89f);
    imageArray[1].setAnchor(0.27999997f, 0.89f);
    imageArray[2].setAnchor(0.340f, 0.89f);
    imageArray[3].setAnchor(0.390f, 0.89f);
    imageArray[4].setAnchor(0.46999997f, 0.89f);
    imageArray[5].setAnchor(0.551f, 0.89f);
    imageArray[6].setAnchor(0.610f, 0.89f);
    imageArray[7].setAnchor(0.67499995f, 0.89f);
    imageArray[8].setAnchor(0.72999996f, 0.89f);
    imageArray[9].setAnchor(0.78999996f, 0.89f);
    imageArray[10].setAnchor(0.338f, 0.820f);
    imageArray[10].setPivot(0.1f, 0.1f);
    imageArray[11].setAnchor(0.458f, 0.760f);
    imageArray[11].setPivot(0.07f, 0.07f);
    imageArray[12].setAnchor(0.405f, 0.785f);
    imageArray[12].setPivot(0.12f, 0.12f);
    imageArray[13].setAnchor(0.538f, 0.835f);
    imageArray[13].setPivot(0.114f, 0.114f);
    imageArray[15].setAnchor(0.498f, 0.805f);
    imageArray[15].setPivot(0.115f, 0.115f);
    imageArray[16].setAnchor(0.565f, 0.778f);
    imageArray[16].setPivot(0.11f, 0.11f);
    imageArray[17].setAnchor(0.660f, 0.810f);
    imageArray[17].setPivot(0.113f, 0.113f);

    // Ratio-specific anchors overwrite the defaults above, so this block must run after them.
    if (ratio <= 1.25 && ratio >= 0.8) {
      // 1:1
      imageArray[14].setAnchor(0.50f, 0.80f);

      imageArray[10].setAnchor(0.338f, 0.76f);
      imageArray[11].setAnchor(0.458f, 0.685f);
      imageArray[12].setAnchor(0.405f, 0.745f);
      imageArray[13].setAnchor(0.538f, 0.805f);
      imageArray[15].setAnchor(0.498f, 0.775f);
      imageArray[16].setAnchor(0.565f, 0.728f);
      imageArray[17].setAnchor(0.660f, 0.780f);
    } else if (ratio > 1.7) {
      // Wide screens respace the row evenly in 0.04 steps. For 1920 by 1080 the ratio is 1.78,
      // which exceeds 1.7, so x runs 0.30, 0.34 and so on up to 0.66 for i = 9.
      for (int i = 0; i < 10; i++) {
        imageArray[i].setAnchor(0.30f + i * 0.04f, 0.89f);
      }
      imageArray[10].setAnchor(0.408f, 0.750f);
      imageArray[11].setAnchor(0.475f, 0.680f);
      imageArray[12].setAnchor(0.445f, 0.720f);
      imageArray[13].setAnchor(0.523f, 0.810f);
      imageArray[14].setAnchor(0.50f, 0.80f);
      imageArray[15].setAnchor(0.500f, 0.730f);
      imageArray[16].setAnchor(0.538f, 0.700f);
      imageArray[17].setAnchor(0.590f, 0.740f);
    }

    baseTransCls.addChild(seg);
    baseTransCls.addChild(wf);
    // Element 14 is added first, then the rest from 17 down to 0, skipping 14 so it is not added
    // twice.
    baseTransCls.addChild(imageArray[14]);
    for (int i = 17; i >= 0; i--) {
      if (i == 14) {
        continue;
      }
      baseTransCls.addChild(imageArray[i]);
    }
    return new KeyedElement(AveePreset.AveePresetType.AveePreset_8.value(), cls).setOwner(spa);
  }
}
