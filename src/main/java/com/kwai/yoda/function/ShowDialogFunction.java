package com.kwai.yoda.function;

import com.kwai.yoda.ViewComponentActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.model.DialogParams;
import com.kwai.yoda.util.JsonUtil;

/**
 * The page is answered once the user has chosen a button of the dialog.
 */
public class ShowDialogFunction extends BaseFunction {
  public ShowDialogFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    DialogParams dialogParams = JsonUtil.parse(params, DialogParams.class);
    ViewComponentActionsKt.showDialog(webView, dialogParams,
        result -> resolveData(command, url, result, callback));
  }
}
