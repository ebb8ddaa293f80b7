package com.kwai.avee.render.opengl.objects;

import android.opengl.GLES20;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.BitmapTexture;
import com.kwai.avee.lwjgl.LWJGLException;
import com.kwai.avee.render.opengl.ReleasableTexture;

/**
 * A render target: a framebuffer with a colour texture attached. Elements draw into it after
 * RenderContext.bindTarget.
 */
public class RenderState {
  protected int frameBufferId;
  private ReleasableTexture texture;
  private boolean ownsTexture;

  public RenderState(int width, int height) throws LWJGLException {
    this(new BitmapTexture(width, height, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false), true);
  }

  public RenderState(ReleasableTexture texture, boolean ownsTexture) throws LWJGLException {
    this.texture = texture;
    this.ownsTexture = ownsTexture;
    int[] ids = new int[1];
    GLES20.glGenFramebuffers(1, ids, 0);
    frameBufferId = ids[0];
    if (frameBufferId == 0) {
      throw new LWJGLException("glGenFramebuffers failed");
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
        GLES20.GL_TEXTURE_2D, texture.getId(), 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  public ReleasableTexture getTexture() {
    return texture;
  }

  public int getWidth() {
    return texture.getWidth();
  }

  public int getHeight() {
    return texture.getHeight();
  }

  public void bind() {
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    GLES20.glViewport(0, 0, getWidth(), getHeight());
  }

  public void unbind() {
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  public void release() {
    if (frameBufferId != 0) {
      GLES20.glDeleteFramebuffers(1, new int[] {frameBufferId}, 0);
      frameBufferId = 0;
    }
    if (ownsTexture && texture != null) {
      texture.release();
      texture = null;
    }
  }
}
