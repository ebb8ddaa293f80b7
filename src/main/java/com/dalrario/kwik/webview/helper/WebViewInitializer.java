package com.dalrario.kwik.webview.helper;

import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Settings every app web view shares: cookies are kept, also those of the pages' own services.
 */
public final class WebViewInitializer {
  private WebViewInitializer() {
  }

  public static void init(WebView webView) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.setAcceptThirdPartyCookies(webView, true);
  }
}
