package com.kwai.yoda.function;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * Goes back in the page's history, or closes the page when there is none.
 */
public class BackOrCloseFunction extends BaseFunction {
  public BackOrCloseFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      PageActionsKt.closePage(webView, "close");
    }
    resolveSuccess(command, url, callback);
  }
}
