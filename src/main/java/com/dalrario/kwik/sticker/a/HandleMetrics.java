/*
 * Holds the shared pixel sizes and computes the frame size, in sticker units, around which the
 * handles are placed.
 */
package com.dalrario.kwik.sticker.a;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.util.DensityUtils;

final class HandleMetrics {
  private static final int handleOffset = DensityUtils.dpToPx(16.0f);
  static final int handleSize = DensityUtils.dpToPx(20.0f);
  static final int borderWidth = DensityUtils.dpToPx(1.0f);

  static float handleWidth(Sticker sticker) {
    // The offsets are divided by the scale so the gap stays fixed on screen: intrinsic 200, offset
    // 32, border 2 and scale 2 give 200 + 32 + 0.5 = 232.5.
    return sticker.getIntrinsicWidth() + (handleOffset * 2) / sticker.getScale() + (borderWidth / 2.0f) / sticker.getScale();
  }

  static float handleHeight(Sticker sticker) {
    return sticker.getIntrinsicHeight() + (handleOffset * 2) / sticker.getScale() + (borderWidth / 2.0f) / sticker.getScale();
  }
}
