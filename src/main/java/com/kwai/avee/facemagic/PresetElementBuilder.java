/*
 * Base for per-preset builders. A subclass implements createElement, and build checks that
 * setPreset attached a preset before delegating to it. Helpers derive an aspect-ratio bucket from
 * the preset size, register the shared mask asset, and create elements that share the same anchor,
 * offset, pivot, mirroring, clipping and layer 4, with an optional "$rms" offset key.
 * VisualizerFactory calls setPreset and then build on a fresh instance.
 */
package com.kwai.avee.facemagic;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AudioThresholdElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.CoverArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;

public abstract class PresetElementBuilder {
  protected AveePreset preset;

  public abstract KeyedElement createElement();

  public KeyedElement build() {
    if (this.preset == null) {
      throw new NullPointerException("Avee is null");
    }
    return this.createElement();
  }

  public void setPreset(AveePreset preset) {
    this.preset = preset;
  }

  /**
   * Returns 0 without a preset. Float division does not throw, so a height of 0 yields infinity,
   * or NaN when width is also 0. For example, 720x1280 gives 0.5625.
   */
  protected float getAspectRatio() {
    if (this.preset == null) {
      return 0;
    }
    return ((float) preset.getWidth() / (preset.getHeight() * 1.0f));
  }

  /**
   * Ratios below 0.8 give 1, below 0.9 give 2, up to and including 1.1 give 3, below 1.3 give 4,
   * and larger ratios give 5. So 720x1280 (0.5625) gives 1, 1080x1080 gives 3 and 1920x1080 (about
   * 1.78) gives 5. With no preset the ratio is 0, which gives bucket 1.
   */
  protected int getAspectBucket() {
    double aspectRatio = this.getAspectRatio();
    if (aspectRatio < 0.8) {
      return 1;
    }
    if (aspectRatio < 0.9) {
      return 2;
    }
    if (aspectRatio <= 1.1) {
      return 3;
    }
    if (aspectRatio < 1.3) {
      return 4;
    }
    return 5;
  }

  /**
   * The mask path is plain concatenation, so dirPath needs a trailing separator: "/data/p/" gives
   * "/data/p/mask.png". The layer is then cleared to black at alpha 0.3 and returned.
   */
  protected ElementGroup applyMaskLayer(ClearElement layer) {
    if (this.preset != null) {
      this.preset.addAsset(
          new AveePreset.AssetEntry(
              "preset_mask",
              this.preset.getDirPath() + "mask.png"));
      layer.clearColor(0.0f, 0.0f, 0.0f, 0.3f);
      return layer;
    }

    throw new NullPointerException("Avee is null");
  }

  protected AlbumArtElement createTextElement(
      String name,
      float anchorX,
      float anchorY,
      float pivotX,
      float pivotY,
      float offsetValue) {
    AlbumArtElement element = new AlbumArtElement();
    element.setBlurEnabled(false);
    element.setAnchor(anchorX, anchorY);
    element.setOffset(0.5f, 0.5f);
    element.setPivot(pivotX, pivotY);
    element.setMirror(true, true);
    element.setClip(true, true);
    element.setSourceKey(name);
    element.setLayer(4);
    // Only an offsetValue of exactly zero leaves the "$rms" offset key unset. Negative values bind
    // it too.
    if (offsetValue != 0.0f) {
      element.setOffsetKey("$rms", offsetValue);
    }
    return element;
  }

  protected AudioThresholdElement createSpriteElement(
      String name,
      float anchorX,
      float anchorY,
      float pivotX,
      float pivotY,
      float offsetValue) {
    AudioThresholdElement element = new AudioThresholdElement();
    element.setBlurEnabled(false);
    element.setAnchor(anchorX, anchorY);
    element.setOffset(0.5f, 0.5f);
    element.setPivot(pivotX, pivotY);
    element.setMirror(true, true);
    element.setClip(true, true);
    element.setSourceKey(name);
    element.setLayer(4);
    // Same rule as createTextElement: any nonzero offsetValue, including a negative one, binds
    // "$rms".
    if (offsetValue != 0.0f) {
      element.setOffsetKey("$rms", offsetValue);
    }
    return element;
  }

  protected CoverArtElement createBarElement(
      String name,
      float anchorX,
      float anchorY,
      float pivotX,
      float pivotY,
      float offsetValue,
      float scrollSpeed) {
    CoverArtElement element = new CoverArtElement();
    element.setBlurEnabled(false);
    element.setAnchor(anchorX, anchorY);
    element.setOffset(0.5f, 0.5f);
    element.setPivot(pivotX, pivotY);
    element.setMirror(true, true);
    element.setClip(true, true);
    element.setSourceKey(name);
    element.setLayer(4);
    element.setScrollSpeed(scrollSpeed);
    // Unlike the text and sprite helpers, only a positive offsetValue binds "$rms". Zero or
    // negative values leave it unbound.
    if (offsetValue > 0.0f) {
      element.setOffsetKey("$rms", offsetValue);
    }
    return element;
  }

  protected AlbumArtElement createFrameElement(
      String string,
      float anchorX,
      float anchorY,
      float pivotX,
      float pivotY,
      float tintAlpha,
      float mirrorScaleX,
      int tintColor,
      int frameSound) {
    AlbumArtElement element = new AlbumArtElement();
    element.setBlurEnabled(false);
    element.setAnchor(anchorX, anchorY);
    element.setOffset(0.5f, 0.5f);
    element.setPivot(pivotX, pivotY);
    element.setMirror(true, true);
    element.setClip(true, true);
    element.setSourceKey(string);
    element.setLayer(4);
    // Frame elements get no "$rms" offset key. The four trailing arguments go to setBand in the
    // same order.
    element.setBand(tintAlpha, mirrorScaleX, tintColor, frameSound);
    return element;
  }

}
