package com.kwai.yoda.function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens another app through the scheme the page gives.
 */
public class LaunchAppFunction extends BaseFunction {
  public LaunchAppFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback)
      throws JSONException, YodaException {
    String scheme = new JSONObject(params).optString("scheme");
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      webView.getContext().startActivity(intent);
    } catch (ActivityNotFoundException e) {
      throw new YodaException(125011, "no app for " + scheme);
    }
    resolveSuccess(command, url, callback);
  }
}
