/*
 * Applies a top-bar style parsed from the page's JSON params, reporting the outcome through
 * subscribeWith.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.PageStyleParams;

/**
 * fileName: PageStyleFunction
 * Description: 修改顶部 topBar 样式
 */
public class PageStyleFunction extends BaseFunction {

  public PageStyleFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    // Parse or styling failures end in resolveError with a code from ErrorUtils.
    subscribeWith(command, url, callback, parseParams(params, PageStyleParams.class, this::applyPageStyle));
  }

  private void applyPageStyle(PageStyleParams pageStyleParams) {
    PageBarActionsKt.setTopBarStyle(webView, pageStyleParams);
  }
}
