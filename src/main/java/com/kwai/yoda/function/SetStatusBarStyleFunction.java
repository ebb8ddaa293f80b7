package com.kwai.yoda.function;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.StatusBarParams;

public class SetStatusBarStyleFunction extends BaseFunction {
  public SetStatusBarStyleFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    subscribeWith(command, url, callback, parseParams(params, StatusBarParams.class, this::applyStatusBar));
  }

  private void applyStatusBar(StatusBarParams statusBarParams) {
    PageBarActionsKt.setStatusBar(webView, statusBarParams);
  }
}
