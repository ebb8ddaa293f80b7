package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.NetworkUtil;

import java.util.Collections;

public class GetNetworkTypeFunction extends BaseFunction {
  public GetNetworkTypeFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    resolveData(command, url,
        Collections.singletonMap("net", NetworkUtil.getNetworkType(webView.getContext())), callback);
  }
}
