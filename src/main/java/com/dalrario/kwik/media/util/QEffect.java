package com.dalrario.kwik.media.util;

import android.graphics.Bitmap;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.StackBlur;

/**
 * Effects drawn into a bitmap in place.
 */
public final class QEffect {

  private QEffect() {
  }

  /**
   * Blurs the region that starts at (x, y) with a stack blur of the given radius, writing the
   * result back into the bitmap, which must be mutable. A radius below 1 changes nothing.
   *
   * @param mode the blur kind; 0, the stack blur, is the only one
   */
  public static void applyBlur(Bitmap bitmap, int x, int y, int width, int height, int mode,
      int radius) {
    Bitmap blurred = StackBlur.blur(Bitmap.createBitmap(bitmap, x, y, width, height), radius);
    if (blurred == null) {
      return;
    }
    int[] pixels = new int[width * height];
    blurred.getPixels(pixels, 0, width, 0, 0, width, height);
    bitmap.setPixels(pixels, 0, width, x, y, width, height);
  }
}
