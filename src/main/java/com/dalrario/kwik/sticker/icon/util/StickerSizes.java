package com.dalrario.kwik.sticker.icon.util;

import com.dalrario.kwik.sticker.Sticker;

/**
 * Decode bound of a sticker image file: the default sticker size, in pixels.
 */
public final class StickerSizes {
  public static final int ICON_SIZE = (int) Sticker.defaultSize;

  private StickerSizes() {
  }
}
