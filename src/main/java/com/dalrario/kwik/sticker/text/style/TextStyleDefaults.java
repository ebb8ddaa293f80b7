package com.dalrario.kwik.sticker.text.style;

import com.dalrario.kwik.sticker.preference.StickerPreferences;
import com.dalrario.kwik.sticker.text.TextStickerAction;

/**
 * The text style that the editor last confirmed, kept while the same activity hosts the editor.
 */
public final class TextStyleDefaults {
  /** A copy of the last confirmed sticker's action; null until one is confirmed. */
  public static TextStickerAction defaultAction;
  /** The text style switch as the editor last left it. */
  public static boolean switchChecked = StickerPreferences.getSwitchState();

  private TextStyleDefaults() {
  }

  /**
   * Forgets the confirmed style; the switch goes back to its saved state.
   */
  public static void resetDefaults() {
    defaultAction = null;
    switchChecked = StickerPreferences.getSwitchState();
  }
}
