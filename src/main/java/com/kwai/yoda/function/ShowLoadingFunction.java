package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LoadingParams;

public class ShowLoadingFunction extends BaseFunction {
  public ShowLoadingFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    subscribeWith(command, url, callback, parseParams(params, LoadingParams.class, this::showLoading));
  }

  private void showLoading(LoadingParams loadingParams) {
    ViewComponentActionsKt.showLoading(webView, loadingParams);
  }
}
