package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.event.EventManager;
import com.kwai.yoda.event.EventParams;
import com.kwai.yoda.util.JsonUtil;

public class AddEventListenerFunction extends BaseFunction {
  public AddEventListenerFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws YodaException {
    EventParams eventParams = JsonUtil.parse(params, EventParams.class);
    if (webView == null || eventParams == null) {
      throw new YodaException(125008, "addEvent fail");
    }
    EventManager.getInstance().addEvent(webView, eventParams);
    resolveSuccess(command, url, callback);
  }
}
