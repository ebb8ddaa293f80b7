package com.dalrario.standin.editor;

import com.kwai.video.editorsdk2.ThumbnailGenerator;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the editor sdk's native thumbnail generator (robolectric.properties names it): it
 * decodes nothing. Each frame asked for, at once or later, is a plain grey bitmap of the asked
 * size, as the native generator hands its frames back.
 */
@Implements(ThumbnailGenerator.class)
public class NativeThumbnails {
  @RealObject private ThumbnailGenerator generator;

  @Implementation
  protected long newNativeGenerator(int cacheSizeLimit, long options) {
    return 1;
  }

  @Implementation
  protected byte[] getThumbnailSyncNative(long address,
      @ClassName("com.kwai.video.editorsdk2.ThumbnailGeneratorRequestImpl") Object request, ByteBuffer output) {
    output.put(plainPixels(output.capacity()));
    output.rewind();
    return null;
  }

  @Implementation
  protected int getThumbnailAsyncNative(long address,
      @ClassName("com.kwai.video.editorsdk2.ThumbnailGeneratorRequestImpl") Object request, long callbackId) {
    int width = ReflectionHelpers.getField(request, "mWidth");
    int height = ReflectionHelpers.getField(request, "mHeight");
    ReflectionHelpers.callInstanceMethod(generator, "onNativeCallback", ClassParameter.from(long.class, callbackId),
        ClassParameter.from(int.class, width), ClassParameter.from(int.class, height),
        ClassParameter.from(byte[].class, plainPixels(width * height * 4)), ClassParameter.from(byte[].class, null));
    return 0;
  }

  /** Opaque grey pixels in ARGB_8888 order, as many bytes as given. */
  private static byte[] plainPixels(int size) {
    byte[] pixels = new byte[size];
    Arrays.fill(pixels, (byte) 0x80);
    for (int i = 3; i < size; i += 4) {
      pixels[i] = (byte) 0xFF;
    }
    return pixels;
  }
}
