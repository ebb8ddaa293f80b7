package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

/**
 * Stand-in for libwebp's native Java binding: decodes through the platform's BitmapFactory and
 * returns the pixels as big-endian ARGB ints, four bytes each.
 */
public final class libwebp {
  private libwebp() {
  }

  public static byte[] WebPDecodeARGB(byte[] data, long dataSize, int[] width, int[] height) {
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) dataSize);
    if (bitmap == null) {
      throw new IllegalArgumentException("cannot decode webp data");
    }
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    bitmap.recycle();
    width[0] = w;
    height[0] = h;
    ByteBuffer out = ByteBuffer.allocate(pixels.length * 4);
    out.asIntBuffer().put(pixels);
    return out.array();
  }
}
