package com.kwai.yoda.function;

import android.content.pm.PackageManager;

import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class CheckAppInstalledFunction extends BaseFunction {
  public CheckAppInstalledFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) throws JSONException {
    String packageName = new JSONObject(params).optString("android");
    boolean installed;
    try {
      webView.getContext().getPackageManager().getPackageInfo(packageName, 0);
      installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    resolveData(command, url, Collections.singletonMap("installed", installed), callback);
  }
}
