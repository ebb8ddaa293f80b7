package com.dalrario.kwik.webview.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the urls that pages hand to the bridge.
 */
public final class UrlValidator {
  private UrlValidator() {
  }

  /**
   * An http or https url with a host.
   */
  public static boolean isValidUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
        && !TextUtils.isEmpty(uri.getHost());
  }
}
