package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The namespace.command of every function the page can call.
 */
public class GetApiListFunction extends BaseFunction {
  public GetApiListFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    resolveData(command, url, Collections.singletonMap("apiList",
        new ArrayList<>(webView.getJavascriptBridge().getFunctions().keySet())), callback);
  }
}
