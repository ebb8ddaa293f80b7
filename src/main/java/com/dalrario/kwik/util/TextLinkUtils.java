package com.dalrario.kwik.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import androidx.annotation.ColorRes;

import java.util.regex.Matcher;

/**
 * Marks the web links inside a text.
 */
public final class TextLinkUtils {

  private TextLinkUtils() {
  }

  /**
   * The text with every web address drawn in the given colour resource; null gives "".
   */
  public static CharSequence highlightLinks(String text, @ColorRes int colorRes) {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    SpannableString spannable = new SpannableString(text);
    Matcher matcher = Patterns.WEB_URL.matcher(text);
    int color = ResourceUtils.getColor(colorRes);
    while (matcher.find()) {
      spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }
}
