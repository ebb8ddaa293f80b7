/*
 * Adds a title-bar button described by the page's JSON params, reporting the outcome through
 * subscribeWith.
 */
package com.kwai.yoda.function;

import android.annotation.SuppressLint;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ButtonParams;

/**
 * fileName: SetButtonFunction
 * Description: js 添加按钮
 */
public class SetButtonFunction extends BaseFunction {
  public SetButtonFunction(YodaBaseWebView webView) {
    super(webView);
  }

  /**
   * Silences the lint warning for the Disposable returned by subscribeWith, which is dropped, so
   * the chain is never cancelled from here.
   */
  @SuppressLint("CheckResult")
  @Override
  public void handle(String command, String url, String params, String callback) {
    subscribeWith(command, url, callback,
        parseParams(params, ButtonParams.class, this::applyButton));
  }

  private void applyButton(ButtonParams button) {
    PageBarActionsKt.addTitleButton(webView, button);
  }
}
