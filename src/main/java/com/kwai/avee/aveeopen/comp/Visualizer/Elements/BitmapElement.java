/*
 * Turns a set of ElementParams paths into a bitmap for a subclass. Each draw looks the params up
 * by sourceKey. A change in any path resets state, so the next onInit asks the host for a layout
 * with this element as listener. A matching onBitmapLoaded result is then passed once to
 * onBitmapReady.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Bitmap;

import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.image.ElementParams;
import com.kwai.avee.aveeopen.comp.image.ImageListener;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.render.opengl.objects.RenderState;

abstract public class BitmapElement extends VisualElement implements ImageListener {
  private ElementParams params = new ElementParams("", "", "", "");
  private Bitmap bitmap = null;
  private Bitmap fallbackBitmap = null;
  private boolean prepared = false;
  private boolean loaded = false;
  private String sourceKey;

  public void setSourceKey(String key) {
    this.sourceKey = key;
  }

  public void setParams(ElementParams params) {
    // Null becomes all-empty params, and an unchanged path set returns early; this matters because
    // draw calls this every frame.
    if (params == null) {
      params = new ElementParams("", "", "", "");
    }
    if (SystemUtils.equalsSafe(this.params.sourcePath, params.sourcePath)
     && SystemUtils.equalsSafe(this.params.maskPath, params.maskPath)
     && SystemUtils.equalsSafe(this.params.cachePath, params.cachePath)
     && SystemUtils.equalsSafe(this.params.extraPath, params.extraPath)) {
      return;
    }
    this.params = params;
    resetInitialized();
  }

  public void onBitmapLoaded(Bitmap image, String sourcePath, String maskPath, String cachePath) {
    // Results for older paths are ignored, and extraPath is not compared. This calls the parent
    // reset rather than this class's, so prepared stays true and the next onInit delivers the
    // image without a new layout request.
    if (SystemUtils.equalsSafe(sourcePath, this.params.sourcePath)
      && SystemUtils.equalsSafe(maskPath, this.params.maskPath)
      && SystemUtils.equalsSafe(cachePath, this.params.cachePath)) {
      this.bitmap = image;
      this.loaded = false;
      super.resetInitialized();
    }
  }

  @Override
  protected void resetInitialized() {
    this.bitmap = null;
    this.prepared = false;
    this.loaded = false;
    super.resetInitialized();
  }

  protected abstract void onBitmapReady(Bitmap image);


  @Override
  public void onInit(RenderContext renderContext) {
    super.onInit(renderContext);
    if (!this.prepared) {
      this.prepared = true;
      int width = renderContext.getFullWidth();
      int height = renderContext.getFullHeight();
      ElementHost host = renderContext.resources.host;
      host.layoutElement(this, width, height, params.copy());
    }
    if (!this.loaded) {
      this.loaded = true;
      // Right after a reset the bitmap is still null, so subclasses first receive null and only
      // later the loaded image.
      onBitmapReady(this.bitmap);
    }
    // The element keeps no bitmap reference after the hand-off.
    this.bitmap = null;
  }

  protected abstract void drawBitmap(RenderContext renderContext);

  @Override
  public void draw(RenderContext renderContext, RenderState renderState) {
    super.draw(renderContext, renderState);
    // Runs before drawBitmap so that a path change resets state before this frame draws.
    resolveParams(renderContext);
    drawBitmap(renderContext);
  }

  private void resolveParams(RenderContext renderContext) {
    ElementHost host = renderContext.resources.host;
    ElementParams param = host.findParams(this.sourceKey);
    if (param != null) {
      setParams(param);
    } else {
      setParams((ElementParams) null);
    }
  }

}
