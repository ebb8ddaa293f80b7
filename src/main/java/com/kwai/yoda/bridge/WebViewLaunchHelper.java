package com.kwai.yoda.bridge;

import com.kwai.yoda.model.LaunchModel;

/**
 * Opens the page a launch model names in its web view.
 */
public final class WebViewLaunchHelper {
  private WebViewLaunchHelper() {
  }

  public static void bindLaunchModel(YodaBaseWebView webView, LaunchModel launchModel) {
    webView.setLaunchModel(launchModel);
    webView.loadUrl(launchModel.getUrl());
  }
}
