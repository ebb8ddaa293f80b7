package com.kwai.yoda.factory;

import android.content.Context;

import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * Makes the web views that pages open in.
 */
public class WebViewFactory {
  private static final WebViewFactory INSTANCE = new WebViewFactory();

  public static WebViewFactory getInstance() {
    return INSTANCE;
  }

  public YodaBaseWebView createWebView(Context context) {
    return new YodaWebView(context);
  }
}
