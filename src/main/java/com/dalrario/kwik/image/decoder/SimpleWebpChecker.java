/*
 * Registered with WEBP_SIMPLE in WebpDecoders, it asks for a 20-byte header and reports that
 * format only for simple webp headers.
 */
package com.dalrario.kwik.image.decoder;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;

/**
 * Claims only simple webp headers, as DefaultImageFormats.WEBP_SIMPLE. Other headers fall through
 * to ImageFormat.UNKNOWN.
 */
public class SimpleWebpChecker implements ImageFormat.FormatChecker {

  @Override
  public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
    // Non-webp input is treated as a caller error: checkArgument throws IllegalArgumentException
    // rather than returning UNKNOWN.
    Preconditions.checkArgument(WebpSupportStatus.isWebpHeader(headerBytes, 0, headerSize));

    if (WebpSupportStatus.isSimpleWebpHeader(headerBytes, 0)) {
      return DefaultImageFormats.WEBP_SIMPLE;
    }

    return ImageFormat.UNKNOWN;
  }

  @Override
  public int getHeaderSize() {
    return 20;
  }
}
