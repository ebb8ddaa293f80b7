package com.dalrario.kwik.webview.helper;

import android.webkit.CookieManager;

import com.dalrario.kwik.model.Me;

/**
 * Gives a page the signed-in user's session as cookies, under the field names the API takes.
 */
public final class CookieInjector {
  private CookieInjector() {
  }

  public static void inject(String url) {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    Me me = Me.get();
    if (me.isLoggedIn()) {
      cookieManager.setCookie(url, "userId=" + me.getId());
      cookieManager.setCookie(url, "kwaigo.api_st=" + me.getToken());
    }
    cookieManager.flush();
  }
}
