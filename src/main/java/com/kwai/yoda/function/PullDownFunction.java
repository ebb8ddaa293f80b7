/*
 * Sets the page's pull-down behaviour: params are parsed on the calling thread, then the change
 * and its result run in a task handed to ThreadUtils.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.ThreadUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.util.JsonUtil;

public class PullDownFunction extends BaseFunction {

  public PullDownFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    // Parsing failures are not caught here. A null result is passed on, and the page action
    // manager receives it as is.
    PullDownTypeParams pullDownTypeParams = JsonUtil.parse(params, PullDownTypeParams.class);
    ThreadUtils.execute(() -> runPullDown(pullDownTypeParams, command, url, callback));
  }

  private void runPullDown(PullDownTypeParams pullDownTypeParams, String command, String url, String callback) {
    try {
      webView.getManagerProvider().getPageActionManager().setPullDownType(pullDownTypeParams);
      resolveSuccess(command, url, callback);
    } catch (Throwable e) {
      resolveError(command, url, 125002, e.getMessage(), callback);
    }
  }
}
