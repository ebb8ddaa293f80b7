package com.dalrario.kwik.webview.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Makes a url the page loads complete: one typed without a scheme is taken as an http url.
 */
public final class UrlProcessor {
  private UrlProcessor() {
  }

  public static String process(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    String trimmed = url.trim();
    if (Uri.parse(trimmed).getScheme() == null) {
      return "http://" + trimmed;
    }
    return trimmed;
  }
}
