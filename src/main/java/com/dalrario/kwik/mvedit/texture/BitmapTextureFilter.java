package com.dalrario.kwik.mvedit.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.View;

import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

/**
 * Turns a view drawn over the video (the MV essay text) into a texture for each frame: the view
 * is drawn, scaled to the frame's size, into a premultiplied bitmap that is uploaded to a new GL
 * texture. The caller draws the texture and deletes it.
 */
public class BitmapTextureFilter {

  private final View view;
  private Bitmap bitmap;
  private Canvas canvas;

  public BitmapTextureFilter(View view) {
    this.view = view;
  }

  /**
   * The new texture's id, or 0 when there is nothing to draw (no frame size, or the view is not
   * laid out yet).
   */
  public synchronized int processFrame(ExternalFilterRequest request) {
    ExternalFilterFrameData frame = request.getFrameData().get(0);
    int width = frame.getTextureWidth();
    int height = frame.getTextureHeight();
    if (width <= 0 || height <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
      return 0;
    }
    if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
      release();
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bitmap);
    }
    bitmap.eraseColor(Color.TRANSPARENT);
    canvas.save();
    canvas.scale(width / (float) view.getWidth(), height / (float) view.getHeight());
    view.draw(canvas);
    canvas.restore();

    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    return textures[0];
  }

  public synchronized void release() {
    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
      canvas = null;
    }
  }
}
