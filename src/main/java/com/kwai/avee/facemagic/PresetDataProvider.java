/*
 * Acts as the ElementHost that the render context calls back into. It resolves element styles
 * through an optional FrameProcessor, computes audio-driven points for keys beginning with "$",
 * maps source keys to file paths through the attached AveePreset, and decodes bitmaps from those
 * paths. findParams returns null until a preset is set.
 */
package com.kwai.avee.facemagic;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;
import com.kwai.avee.aveeopen.comp.image.ElementParams;
import com.kwai.avee.aveeopen.comp.image.ImageListener;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;

public class PresetDataProvider implements ElementHost {

  private FrameProcessor frameProcessor;
  private AveePreset preset;

  public void setPreset(AveePreset preset) {
    this.preset = preset;
  }

  public AveePreset getPreset() {
    return preset;
  }

  @Override
  public ElementStyle resolveStyle(ElementStyle params) {
    // With no frame processor set, null is returned, not the incoming style.
    if (this.frameProcessor != null) {
      return frameProcessor.process(params);
    }
    return null;
  }

  @Override
  public PointF computePoint(
      String key,
      PointF previous,
      Float audioLevel,
      float[] values) {
    // Only "$isPlaying" and "$rms" are handled: "$isPlaying" gives (0, 0), and "$rms" puts the
    // audio level in both coordinates, so a level of 0.4 gives (0.4, 0.4). Any other key, and an
    // empty or null key, returns previous unchanged. audioLevel is unboxed only for "$rms", where
    // a null level throws.
    if (null != key) {
      if (key.length() <= 0 || key.charAt(0) == '$') {
        if ("$isPlaying".equals(key)) {
          return new PointF(0.0f, 0.0f);
        } else if (key.equals("$rms")) {
          return new PointF(audioLevel.floatValue(), audioLevel.floatValue());
        }
      }
    }
    return previous;
  }

  @Override
  public ElementParams findParams(String sourceKey) {
    if (preset != null) {
      AveePreset.AssetEntry entry = this.preset.findAsset(sourceKey);
      if (null != entry) {
        // The single asset path is passed for all four ElementParams arguments.
        return new ElementParams(entry.path, entry.path, entry.path, entry.path);
      }
    }

    return null;
  }

  @Override
  public void layoutElement(
      ImageListener listener,
      Integer width,
      Integer height,
      ElementParams params) {
    // Decoding runs synchronously on the calling thread and ignores width and height.
    // BitmapFactory.decodeFile returns null for an unreadable file, and that null is passed to the
    // listener as it is.
    listener.onBitmapLoaded(
        BitmapFactory.decodeFile(params.sourcePath),
        params.sourcePath,
        params.maskPath,
        params.cachePath);
  }

  public void setFrameProcessor(FrameProcessor frameProcessor) {
    this.frameProcessor = frameProcessor;
  }
}
