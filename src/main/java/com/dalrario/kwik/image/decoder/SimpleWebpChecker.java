package com.dalrario.kwik.image.decoder;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;

/**
 * Claims only headers matching WebpSupportStatus.b, as DefaultImageFormats.e. Other headers fall
 * through to ImageFormat.a.
 */
public class SimpleWebpChecker implements ImageFormat.FormatChecker {

  @Override
  public ImageFormat a(byte[] headerBytes, int headerSize) {
    Preconditions.a(WebpSupportStatus.b(headerBytes, 0, headerSize));

    if (WebpSupportStatus.b(headerBytes, 0)) {
      return DefaultImageFormats.e;
    }

    return ImageFormat.a;
  }

  @Override
  public int a() {
    return 20;
  }
}
