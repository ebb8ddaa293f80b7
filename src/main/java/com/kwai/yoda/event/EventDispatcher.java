package com.kwai.yoda.event;

import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.logger.YodaEventLogger;
import com.kwai.yoda.util.FormatUtil;

/**
 * Hands an event to a page's scripts through __yodaEventCallback__(type, data).
 */
public class EventDispatcher {
  private static final EventDispatcher INSTANCE = new EventDispatcher();

  public static EventDispatcher getInstance() {
    return INSTANCE;
  }

  /**
   * The data is given to the page as it is, a JSON object for example; none is given as {}.
   */
  public void dispatch(YodaBaseWebView webView, String type, String data) {
    if (webView == null) {
      return;
    }
    String value = CharSequenceUtils.isEmpty(data) ? "{}" : data;
    webView.evaluateJavascript(FormatUtil.format(
        "typeof __yodaEventCallback__ === 'function' && __yodaEventCallback__('%s', %s)",
        type, value));
    YodaEventLogger.logEmitEvent(webView, type, 1, value, null);
  }
}
