/*
 * Removes a title-bar button described by the page's JSON params, reporting the outcome through
 * subscribeWith.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

/**
 * fileName: HideButtonFunction
 * Description: js调用删除按钮
 */
public class HideButtonFunction extends BaseFunction {
  public HideButtonFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    // A parse or removal failure ends in resolveError with the code ErrorUtils derives.
    subscribeWith(command, url, callback,
        parseParams(params, ButtonParams.class, this::applyButton));
  }

  private void applyButton(ButtonParams buttonParam) {
    PageBarActionsKt.removeTitleButton(webView, buttonParam);
  }
}
