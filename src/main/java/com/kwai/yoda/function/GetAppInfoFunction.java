package com.kwai.yoda.function;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kwai.yoda.bridge.YodaBaseWebView;

import java.util.HashMap;
import java.util.Map;

public class GetAppInfoFunction extends BaseFunction {
  public GetAppInfoFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    Context context = webView.getContext();
    Map<String, Object> info = new HashMap<>();
    info.put("packageName", context.getPackageName());
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      info.put("appVersion", packageInfo.versionName);
      info.put("versionCode", packageInfo.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      resolveError(command, url, 125002, e.getMessage(), callback);
      return;
    }
    resolveData(command, url, info, callback);
  }
}
