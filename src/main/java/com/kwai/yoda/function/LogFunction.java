/*
 * Forwards the page's log payload to a JsBridgeLogger and reports success, or error 125013 if
 * dispatch throws.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.logger.JsBridgeLogger;
import com.kwai.yoda.bridge.YodaBaseWebView;

public class LogFunction extends BaseFunction {
  /**
   * One logger is shared by every LogFunction instance.
   */
  private static final JsBridgeLogger logger = new JsBridgeLogger(true);

  public LogFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback)  {
    try {
      logger.dispatch(params);
      resolveSuccess(command, url, callback);
    } catch (Exception e) {
      resolveError(command, url, 125013, e.getMessage(), callback);
    }
  }

  // The callback id is not stored for log calls.
  @Override
  public void setCallbackId(long callbackId) {
  }
}
