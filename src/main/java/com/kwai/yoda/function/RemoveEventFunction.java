/*
 * Removes an event listener registered for this web view, using the page's JSON params parsed into
 * EventParams.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.util.JsonUtil;

public class RemoveEventFunction extends BaseFunction {
  public RemoveEventFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws YodaException {
    EventParams removeEventModel = JsonUtil.parse(params, EventParams.class);
    // A missing web view or unparseable params throws 125008 to the caller, and no result is sent
    // to the page.
    if (webView == null || removeEventModel == null) {
      throw new YodaException(125008, "removeEvent fail");
    }

    EventManager.getInstance().removeEvent(webView, removeEventModel);
    resolveSuccess(command, url, callback);
  }
}
