/*
 * Delivers a pull-to-refresh result from the page to the page action manager, parsing params on
 * the calling thread and applying them in a task handed to ThreadUtils.
 */
package com.kwai.yoda.function;

import com.kwai.middleware.azeroth.utils.ThreadUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.util.JsonUtil;

/**
 * fileName: PullLoadingResultFunction
 * Description: 返回下拉刷新结果
 */
public class PullLoadingResultFunction extends BaseFunction {

  public PullLoadingResultFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    PullLoadingResultParams pullLoadingResultParams = JsonUtil.parse(params, PullLoadingResultParams.class);
    ThreadUtils.execute(() -> runPullLoadingResult(pullLoadingResultParams, command, url, callback));
  }

  /**
   * The parameter is named pullDownTypeParams but holds a PullLoadingResultParams.
   */
  private void runPullLoadingResult(PullLoadingResultParams pullDownTypeParams, String command, String url, String callback) {
    try {
      webView.getManagerProvider().getPageActionManager().setPullLoadingResult(pullDownTypeParams);
      resolveSuccess(command, url, callback);
    } catch (Throwable e) {
      resolveError(command, url, 125002, e.getMessage(), callback);
    }
  }
}
