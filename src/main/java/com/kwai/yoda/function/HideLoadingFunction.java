package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

public class HideLoadingFunction extends BaseFunction {
  public HideLoadingFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    ViewComponentActionsKt.hideLoading(webView);
    resolveSuccess(command, url, callback);
  }
}
