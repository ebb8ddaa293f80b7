/*
 * Defines the fixed set of languages the app offers, each as an immutable constant holding a code,
 * native and English names, a short label, an icon drawable, two gradient colors and a Locale. ALL
 * sets the order in which LanguageListTask builds the picker list, and fromCode maps a stored code
 * back to its constant. Colors are resolved through ResourceUtils when the constants are built,
 * which happens when the class is first initialized.
 */
package com.dalrario.kwik.homepage.language.model;

import android.text.TextUtils;

import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.Locale;

public final class Language {
  public final String code;
  public final String nativeName;
  public final String englishName;
  public final String shortName;

  public final int iconRes;

  /**
   * Holds what ResourceUtils.getColor returns for the start and end color resources, in that
   * order; LanguageWindowPresenter draws a top-to-bottom gradient from these two values.
   */
  public final int[] colorResIds;

  private Language(
      String code,
      String nativeName,
      String englishName,
      String shortName,
      int iconRes,
      int startColorRes,
      int endColorRes,
      Locale locale) {
    this.code = code;
    this.nativeName = nativeName;
    this.englishName = englishName;
    this.shortName = shortName;
    this.iconRes = iconRes;
    // Runs during static initialization of the class, so ResourceUtils must be able to resolve
    // colors the first time Language is touched.
    this.colorResIds = new int[]{ResourceUtils.getColor(startColorRes), ResourceUtils.getColor(endColorRes)};
    this.locale = locale;
  }

  /**
   * Declared after the constructor but still assigned there; LanguageClickPresenter compares its
   * language part with the device default locale.
   */
  public final Locale locale;

  /**
   * Scans ALL in order and returns the first constant whose code equals the argument;
   * TextUtils.equals tolerates null. For example, "bho" returns BHOJPURI, while "hi-IN", an empty
   * string or null returns null.
   */
  public static Language fromCode(String code) {
    for(Language language : ALL) {
      if(TextUtils.equals(code, language.code)) {
        return language;
      }
    }

    return null;
  }

  /**
   * Argument order is code, native name, English name, short label (shown on the language switch
   * button), icon, gradient start color, gradient end color, and a Locale with region "IN".
   */
  public static final Language HINDI =
      new Language("hi", "हिन्दी", "Hindi", "हि", R.drawable.img_language_hindi, R.color.color_0cc8cc
          , R.color.color_49e9bb, new Locale("hi", "IN"));

  public static final Language ENGLISH =
      new Language("en", "English", "English", "E", R.drawable.img_language_english,
          R.color.color_0094ff, R.color.color_13dcff, new Locale("en", "IN"));

  public static final Language BENGALI =
      new Language("bn", "বাংলা", "Bengali", "বা", R.drawable.img_language_bengali,
          R.color.color_fe5196, R.color.color_f77062, new Locale("bn", "IN"));

  public static final Language GUJARATI =
      new Language("gu", "ગુજરાતી", "Gujarati", "ગુ", R.drawable.img_language_gujarati,
          R.color.color_ff8000, R.color.color_ffb700, new Locale("gu", "IN"));

  public static final Language MARATHI =
      new Language("mr", "मराठी", "Marathi", "म", R.drawable.img_language_marathi,
          R.color.color_0094ff, R.color.color_13dcff, new Locale("mr", "IN"));

  public static final Language TELUGU =
      new Language("te", "తెలుగు", "Telugu", "లు", R.drawable.img_language_telugu, R.color.color_cf27ec
          , R.color.color_ed87ff, new Locale("te", "IN"));

  public static final Language TAMIL =
      new Language("ta", "தமிழ்", "Tamil", "த", R.drawable.img_language_tamil, R.color.color_ff8000,
          R.color.color_ffb700, new Locale("ta", "IN"));

  public static final Language KANNADA =
      new Language("kn", "ಕನ್ನಡ", "Kannada", "ಡ", R.drawable.img_language_kannada, R.color.color_b221ff
          , R.color.color_d471ff, new Locale("kn", "IN"));

  public static final Language PUNJABI =
      new Language("pa", "ਪੰਜਾਬੀ", "Punjabi", "ਪੰ", R.drawable.img_language_punjabi,
      R.color.color_5821ff, R.color.color_9071ff, new Locale("pa", "IN"));

  public static final Language BHOJPURI =
      new Language("bho", "भोजपुरी", "Bhojpuri", "भ", R.drawable.img_language_bhoijpuri,
          R.color.color_f77062, R.color.color_fe5196, new Locale("bho", "IN"));

  public static final Language MALAYALAM =
      new Language("ml", "മലയാളം", "Malayalam", "മ", R.drawable.img_language_malayalam,
          R.color.color_f77062, R.color.color_fe5196, new Locale("ml", "IN"));

  public static final Language RAJASTHANI =
      new Language("raj", "राजस्थानी", "Rajasthani", "रा", R.drawable.img_language_rajasthani,
          R.color.color_ffb700, R.color.color_ff8000, new Locale("raj", "IN"));

  public static final Language URDU =
      new Language("ur", "اُردُو", "Urdu", "\u0627\u064f", R.drawable.img_language_urdu,
          R.color.color_0cc8cc, R.color.color_49e9bb, new Locale("ur", "IN"));

  public static final Language ODIA =
      new Language("odia", "ଓଡ଼ିଆ", "Odia", "ଓ", R.drawable.img_language_oida,
          R.color.color_EB7806, R.color.color_FB5700, new Locale("odia", "IN"));

  public static final Language HARYANVI =
      new Language("hrn", "हरियाणवी", "Haryanvi", "ह", R.drawable.img_language_haryvavi,
          R.color.color_5998FF, R.color.color_592FE5, new Locale("hrn", "IN"));

  /**
   * Must stay below all the constants: static fields initialize in textual order, so moving it
   * above them would fill it with nulls. ENGLISH is placed last here, so it ends the picker list.
   */
  public static final Language[] ALL = {HINDI, BENGALI, GUJARATI, MARATHI, TAMIL, TELUGU,
      KANNADA, PUNJABI, BHOJPURI, MALAYALAM, RAJASTHANI, URDU, ODIA, HARYANVI, ENGLISH};

  @Override
  public String toString() {
    // Produces, for ENGLISH, "{en, English, E}"; the English name, icon and colors are left out.
    return "{" +
        code + ", " + nativeName + ", " + shortName +
        '}';
  }
}
