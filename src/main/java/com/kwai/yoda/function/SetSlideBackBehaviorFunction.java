package com.kwai.yoda.function;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSlideBackBehaviorFunction extends BaseFunction {
  public SetSlideBackBehaviorFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws JSONException {
    PageActionsKt.setSlideBehavior(webView, new JSONObject(params).optString("behavior"));
    resolveSuccess(command, url, callback);
  }
}
