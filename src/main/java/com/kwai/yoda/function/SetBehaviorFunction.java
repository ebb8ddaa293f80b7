/*
 * Stores a behavior string from the params in the web view's runtime state, then reports success.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fileName: SetBehaviorFunction
 * Description: 设置页面运行时的 behavior
 */
public class SetBehaviorFunction extends BaseFunction {
  public SetBehaviorFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback)
      throws JSONException {
    // With no web view or runtime state, the params are never parsed, yet success is still
    // reported.
    if (webView != null && webView.getRunTimeState() != null) {
      JSONObject jsonObjectParams = new JSONObject(params);
      // A missing "behavior" key stores an empty string.
      webView.getRunTimeState().setBehavior(jsonObjectParams.optString("behavior"));
    }

    resolveSuccess(command, url, callback);
  }
}
