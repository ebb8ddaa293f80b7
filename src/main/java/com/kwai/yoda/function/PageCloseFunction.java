/*
 * Closes the current page, first emitting a "resume" event that carries any "data" object the page
 * supplied.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCloseFunction extends BaseFunction {

  public PageCloseFunction(YodaBaseWebView webView) {
    super(webView);
  }


  @Override
  public void handle(String command, String url, String params, String callback)
      throws JSONException {
    // Malformed params throw JSONException before anything is emitted or closed.
    JSONObject jsonObject = new JSONObject(params);

    // Only a JSON object under "data" is forwarded, wrapped as {"data": ...}. Other values or a
    // missing key skip the event, but the page still closes.
    if (jsonObject.optJSONObject("data") != null) {
      JSONObject jsonObjectData = new JSONObject();
      jsonObjectData.put("data", jsonObject.optJSONObject("data"));
      EventManager.getInstance().emit("resume", jsonObjectData);
    }

    PageActionsKt.closePage(webView, "close");
    resolveSuccess(command, url, callback);
  }
}
