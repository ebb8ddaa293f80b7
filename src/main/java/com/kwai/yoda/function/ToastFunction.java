/*
 * Shows a toast described by the page's JSON params, reporting the outcome through subscribeWith.
 */
package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.ToastParams;

public class ToastFunction extends BaseFunction {

  public ToastFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    // A parse or display failure ends in resolveError with a code from ErrorUtils.
    subscribeWith(command, url, callback, parseParams(params, ToastParams.class, this::showToast));
  }

  private void showToast(ToastParams toastParams) {
    ViewComponentActionsKt.showToast(webView, toastParams);
  }
}
