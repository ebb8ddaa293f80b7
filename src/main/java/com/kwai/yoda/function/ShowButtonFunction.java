/*
 * Applies the page's button params as the page title, reporting the outcome through subscribeWith.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

/**
 * fileName: ShowButtonFunction
 * Description: js 显示按钮
 */
public class ShowButtonFunction extends BaseFunction {
  public ShowButtonFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    subscribeWith(command, url, callback,
        parseParams(params, ButtonParams.class, this::applyButton));
  }

  /**
   * The parameters are ButtonParams, but they are passed to setTitle, not to a button action.
   */
  private void applyButton(ButtonParams title) {
    PageBarActionsKt.setTitle(webView, title);
  }
}
