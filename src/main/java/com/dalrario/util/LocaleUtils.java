package com.dalrario.util;

import java.util.Locale;

/**
 * The device's current locale, as the server and the analytics read it.
 */
public final class LocaleUtils {

  private LocaleUtils() {
  }

  /**
   * The language code of the default locale, e.g. "en".
   */
  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  /**
   * The default locale as a BCP 47 tag, e.g. "en-US", as Accept-Language takes it.
   */
  public static String getLanguageTag() {
    return Locale.getDefault().toLanguageTag();
  }
}
