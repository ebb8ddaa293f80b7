/*
 * Draws a texture centred in the group's bounds at the element's alpha over the full texture area.
 * It is fitted to keep its aspect ratio and can be enlarged to a minimum size based on the view.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

public class GLTextureElement extends ElementGroup {
  public enum RestrictedSizeType {
    NONE,
    HALF_FULL_SCREEN,
    FULL_SCREEN
  }

  private RenderTarget texture;
  private float alpha;
  private RestrictedSizeType sizeType;

  RectF computeBounds(ElementContext context) {
    return super.computeBounds(context);
  }

  /**
   * NONE yields an empty rect, which draw ignores because its area is zero; HALF_FULL_SCREEN is
   * half the view in each dimension.
   */
  private RectF restrictedRect(RenderContext context) {
    RectF rectF = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    switch (this.sizeType) {
      case HALF_FULL_SCREEN:
        return new RectF(0.0f, 0.0f, (float) (context.getViewWidth() / 2), (float) (context.getViewHeight() / 2));
      case FULL_SCREEN:
        return new RectF(0.0f, 0.0f, (float) context.getViewWidth(), (float) context.getViewHeight());
      default:
        return rectF;
    }
  }

  public void draw(RenderContext renderContext, RenderState renderState) {
    super.draw(renderContext, renderState);
    RectF bounds = computeBounds(renderContext.resources.elements);
    if (this.texture != null) {
      // fit the texture's aspect ratio into the bounds
      float boundsAspect = bounds.width() / bounds.height();
      float textureAspect = (float) this.texture.getWidth() / this.texture.getHeight();
      float drawWidth;
      float drawHeight;
      // E.g. with 400x200 bounds (aspect 2), a 1024x256 texture (aspect 4) draws at 400x100 and a
      // 512x512 texture draws at 200x200.
      if (textureAspect > boundsAspect) {
        drawWidth = bounds.width();
        drawHeight = drawWidth / textureAspect;
      } else if (textureAspect < boundsAspect) {
        drawHeight = bounds.height();
        drawWidth = textureAspect * drawHeight;
      } else {
        drawWidth = bounds.width();
        drawHeight = bounds.height();
      }
      RectF restrictedRect = restrictedRect(renderContext);
      if (restrictedRect.width() * restrictedRect.height() != 0.0f) {
        // Each axis is raised separately, so the aspect ratio can change: FULL_SCREEN on a
        // 1080x1920 view turns 400x100 into 1080x1920.
        drawWidth = Math.max(restrictedRect.width(), drawWidth);
        drawHeight = Math.max(restrictedRect.height(), drawHeight);
      }
      float centerX = bounds.centerX();
      float centerY = bounds.centerY();
      // Left and top are taken from the centre, so the drawn rect stays centred on the bounds even
      // when it is larger than they are.
      renderContext.resources.getPipeline().drawTexture(renderContext, (float) (centerX - (drawWidth * 0.5d)), (float) (centerY - (drawHeight * 0.5d)), 0.0f, drawWidth, drawHeight, -1, this.alpha, Vec2.ZERO, Vec2.ONE, this.texture);
    }
  }
}
