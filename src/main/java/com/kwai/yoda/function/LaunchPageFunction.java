/*
 * Opens a new page from the page's JSON params: a LaunchModel is built from url, name, data and
 * bizId, optional launch options are layered on top, and the url is checked before opening.
 */
package com.kwai.yoda.function;

import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.LaunchOptionParams;
import com.kwai.yoda.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchPageFunction extends BaseFunction {

  public LaunchPageFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws JSONException {
    // Malformed params throw JSONException to the caller, and no result is sent.
    JSONObject jsonObjectParams = new JSONObject(params);
    String pageUrl = jsonObjectParams.optString("url");

    // optString already gives "" for a missing key, so an absent url leads to the invalid-url
    // branch below.
    LaunchModel.Builder builder = new LaunchModel.Builder(TextUtils.emptyIfNull(pageUrl));
    // "data" holds a JSON string, not an object, and is parsed into a Map of String to Object.
    builder.setName(jsonObjectParams.optString("name"))
          .setData(JsonUtil.parse(jsonObjectParams.optString("data"),
              TypeToken.getParameterized(Map.class, String.class, Object.class).getType()))
          .setBizId(jsonObjectParams.optString("bizId"));
    LaunchModel launchModel = builder.build();

    // Launch options also arrive as a JSON string; when that string cannot be parsed into
    // LaunchOptionParams, the model keeps only the builder values.
    LaunchOptionParams launchOptionParams = JsonUtil.parse(jsonObjectParams.optString("launchOptions"), LaunchOptionParams.class);
    if (launchOptionParams != null) {
      launchModel
          .setTopBarPosition(launchOptionParams.mTopBarPosition)
          .setTitle(launchOptionParams.mTitle)
          .setTitleColor(launchOptionParams.mTitleColor)
          .setStatusBarColorType(launchOptionParams.mStatusBarColorType)
          .setSlideBack(launchOptionParams.mSlideBack)
          .setTopBarBorderColor(launchOptionParams.mTopBarBorderColor)
          .setTopBarBgColor(launchOptionParams.mTopBarBgColor)
          .setWebviewBgColor(launchOptionParams.mWebviewBgColor)
          .applyLaunchOptions(launchOptionParams);
    }

    // The check runs after the launch options are applied and reads the url back from the model.
    // An empty url gives error 125007, and no page is opened.
    if (TextUtils.isEmpty(launchModel.getUrl())) {
      resolveError(command, url, 125007, "url invalid", callback);
    } else {
      PageActionsKt.openPage(webView, launchModel);
      resolveSuccess(command, url, callback);
    }
  }
}
