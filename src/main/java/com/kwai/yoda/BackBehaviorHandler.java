package com.kwai.yoda;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * The physical back button: "close" closes the page, any other behavior goes back in its history
 * first.
 */
final class BackBehaviorHandler {
  private BackBehaviorHandler() {
  }

  static void closePage(YodaBaseWebView webView, String backBehavior) {
    PageActionsKt.closePage(webView, "close".equals(backBehavior) ? "close" : "back");
  }
}
