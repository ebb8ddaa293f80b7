package com.dalrario.util;

/**
 * Text helpers beside android.text.TextUtils.
 */
public final class TextUtils2 {

  private TextUtils2() {
  }

  /**
   * The text as a String, "" for null, so callers can compare and hash it.
   */
  public static String normalize(CharSequence text) {
    return text == null ? "" : text.toString();
  }
}
