/*
 * Draws a skin-smoothed copy of an input texture into a target framebuffer. The three settings are
 * kept as floats and pushed to the filter only when they change. applyBeauty creates the filter on
 * first use through initFilter, copies the frame's soft, bright and quality values, calls onInit,
 * and updates the output size. It then binds the destination framebuffer and viewport and draws a
 * full-screen quad. releaseFilter destroys the filter and clears the cached size, so the next
 * applyBeauty builds a new filter and sends the size again.
 */
package com.kwai.video.editorsdk2;

import android.opengl.GLES20;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.viktorpih.VPCFiltersPlatform.android.FaceColorFilter.FCSkinSmootherFilter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BeautyFilter {
  private static String TAG = "FCSkinSmootherFilterWrap";
  private FCSkinSmootherFilter filter;
  /**
   * Corners of the full clip-space square, listed bottom-left, bottom-right, top-left, top-right.
   * texCoords gives the matching texture corner for each vertex in the same order.
   */
  private final float[] positionCoords = {
      -1.0f, -1.0f,
      1.0f, -1.0f,
      -1.0f, 1.0f,
      1.0f, 1.0f,
  };
  private final FloatBuffer positionBuffer =
      createFloatBuffer(positionCoords);

  private final float[] texCoords = {
      0.0f, 0.0f,
      1.0f, 0.0f,
      0.0f, 1.0f,
      1.0f, 1.0f
  };
  private final FloatBuffer texCoordBuffer =
      createFloatBuffer(texCoords);

  /**
   * Defaults that initFilter hands to a newly created filter if no setter has run yet.
   */
  private float brightness = 1.0f;
  private float soften = 0.6f;
  private float quality = 0.5f;
  private int previewWidth = 0;
  private int previewHeight = 0;

  public void setBrightness(int eclipse) {
    // The input is a percentage, so 100 maps to 1.0 and 35 maps to 0.35.
    float toSet = eclipse / 100.0f;
    // Unchanged values make no filter call. Before the filter exists the value is only stored, and
    // initFilter applies it later.
    if (toSet != brightness) {
      brightness = toSet;
      if (filter != null) {
        filter.setBright(brightness);
      }
    }
  }

  public void setSoften(int eclipseSoften) {
    // Scaled so that 100 gives 0.6 and 50 gives 0.3; the default 0.6 equals an input of 100.
    float toSet = (eclipseSoften / 100.0f) * 0.6f;
    if (toSet != soften) {
      soften = toSet;
      if (filter != null) {
        filter.setSoften(soften);
      }
    }
  }
  public void setQuality(int eclipse) {
    float toSet = eclipse / 100.0f;
    if (toSet != quality) {
      quality = toSet;
      if (filter != null) {
        filter.setQuality(quality);
      }
    }
  }
  public void applyBeauty(int textureId, int destId, EditorSdk2.FrameBeautyDesc frameBeautyDesc) {
    // Every GLES20 call here needs a GL context current on the calling thread.
    initFilter();
    setSoften(frameBeautyDesc.beautyFilter.soft);
    setBrightness(frameBeautyDesc.beautyFilter.bright);
    setQuality(frameBeautyDesc.beautyFilter.quality);
    // onInit runs on every call, after the settings have been pushed to the filter.
    filter.onInit();
    updatePreviewSize(frameBeautyDesc.width, frameBeautyDesc.height);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, destId);
    GLES20.glViewport(0, 0, frameBeautyDesc.width, frameBeautyDesc.height);
    filter.onDraw(textureId, positionBuffer, texCoordBuffer);

  }
  public void initFilter() {
    if (filter == null) {
      EditorSdkLogger.d(TAG, "init FCSkinSmootherFilter");
      filter = new FCSkinSmootherFilter();

      filter.setSoften(soften);
      filter.setQuality(quality);
      filter.setBright(brightness);
      // The lookup image is loaded only once, when the filter is created.
      filter.loadLookupFromPath("lookup_fc.png");
    }
  }

  public void releaseFilter() {
    if (filter != null) {
      EditorSdkLogger.d(TAG, "destroy FCSkinSmootherFilter");
      filter.onDestroy();
      // Cleared so that a later filter gets onOutputSizeChanged even when the frame size is the
      // same as before.
      previewWidth = 0;
      previewHeight = 0;
      filter = null;
    }
  }

  private void updatePreviewSize(int width, int height) {
    // A zero width or height is ignored and the previous size is kept.
    if (width == 0 || height == 0) {
      return;
    }

    if (width == previewWidth && height == previewHeight) {
      return;
    }

    EditorSdkLogger.d(TAG, "setPreviewSize: update size to w=" + width + " h=" + height);
    previewWidth = width;
    previewHeight = height;

    if (filter != null) {
      filter.onOutputSizeChanged(previewWidth, previewHeight);
    }
  }

  private static FloatBuffer createFloatBuffer(float[] coords) {
    // Four bytes per float, so the eight coordinates take 32 bytes. The buffer is direct and in
    // native order for GL, and it is rewound to position 0 after put so reads start at the first
    // coordinate.
    ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
    bb.order(ByteOrder.nativeOrder());
    FloatBuffer fb = bb.asFloatBuffer();
    fb.put(coords);
    ((Buffer) fb).position(0);
    return fb;
  }

}
