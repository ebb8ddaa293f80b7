package com.dalrario.kwik.image.decoder;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;

/**
 * Implement ImageFormat.FormatChecker for webp extended format.
 */
public class ExtendedWebpChecker implements ImageFormat.FormatChecker {

  /**
   * Maps headers to DefaultImageFormats f, g or h, which WebpDecoders registers with this checker.
   * Anything else falls through to ImageFormat.a.
   */
  @Override
  public ImageFormat a(byte[] headerBytes, int headerSize) {
    Preconditions.a(WebpSupportStatus.b(headerBytes, 0, headerSize));

    // This check runs first, so a header matching it takes format f even if the next check would
    // also match.
    if (WebpSupportStatus.c(headerBytes, 0)) {
      return DefaultImageFormats.f;
    }

    if (WebpSupportStatus.a(headerBytes, 0, headerSize)) {
      if (WebpSupportStatus.d(headerBytes, 0)) {
        return DefaultImageFormats.h;
      } else {
        return DefaultImageFormats.g;
      }
    }

    return ImageFormat.a;
  }

  @Override
  public int a() {
    return 21;
  }
}
