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
   * Maps headers to the lossless, extended or extended-with-alpha webp formats, which WebpDecoders registers with this checker.
   * Anything else falls through to ImageFormat.UNKNOWN.
   */
  @Override
  public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
    Preconditions.checkArgument(WebpSupportStatus.isWebpHeader(headerBytes, 0, headerSize));

    // This check runs first, so a header matching it takes the lossless format even if the next
    // check would also match.
    if (WebpSupportStatus.isLosslessWebpHeader(headerBytes, 0)) {
      return DefaultImageFormats.WEBP_LOSSLESS;
    }

    if (WebpSupportStatus.isExtendedWebpHeader(headerBytes, 0, headerSize)) {
      if (WebpSupportStatus.isExtendedWebpHeaderWithAlpha(headerBytes, 0)) {
        return DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA;
      } else {
        return DefaultImageFormats.WEBP_EXTENDED;
      }
    }

    return ImageFormat.UNKNOWN;
  }

  @Override
  public int getHeaderSize() {
    return 21;
  }
}
