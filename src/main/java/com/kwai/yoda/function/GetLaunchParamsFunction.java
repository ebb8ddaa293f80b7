package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * The data the page was opened with.
 */
public class GetLaunchParamsFunction extends BaseFunction {
  public GetLaunchParamsFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    resolveData(command, url,
        webView.getLaunchModel() != null ? webView.getLaunchModel().getData() : null, callback);
  }
}
