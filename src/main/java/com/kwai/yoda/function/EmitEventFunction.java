/*
 * Broadcasts an event named by the page through the shared EventManager, then reports success.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EmitEventFunction extends BaseFunction {
  public EmitEventFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws YodaException {
    if (webView == null) {
      // A missing web view fails the call before the params are parsed.
      throw new YodaException(125008, "removeEvent fail");
    }
    JSONObject paramsJson = null;
    try {
      paramsJson = new JSONObject(params);
      String type = paramsJson.optString("type");

      // The first argument is null, and "data" is passed as a string; a missing "type" or "data"
      // key becomes an empty string.
      EventManager.getInstance().emit(null, type, paramsJson.optString("data"));
      resolveSuccess(command, url, callback);
    } catch (JSONException e) {
      // Malformed params are only printed, and no result is sent back to the page.
      e.printStackTrace();
    }
  }
}
