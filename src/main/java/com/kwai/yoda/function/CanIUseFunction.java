package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Whether the page may call namespace.name: it is registered and the page's policy allows it.
 */
public class CanIUseFunction extends BaseFunction {
  public CanIUseFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws JSONException {
    JSONObject json = new JSONObject(params);
    String namespace = json.optString("namespace");
    String name = json.optString("name");
    boolean canUse = webView.getJavascriptBridge().hasFunction(namespace, name)
        && webView.getSecurityPolicyChecker().isApiAllowed(namespace, name);
    resolveData(command, url, Collections.singletonMap("canUse", canUse), callback);
  }
}
