package com.kwai.yoda.function;

import android.os.Build;
import android.util.DisplayMetrics;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.NetworkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GetDeviceInfoFunction extends BaseFunction {
  public GetDeviceInfoFunction(YodaBaseWebView webView) {
    super(webView);
  }

  @Override
  public void handle(String command, String url, String params, String callback) {
    DisplayMetrics metrics = webView.getResources().getDisplayMetrics();
    Map<String, Object> info = new HashMap<>();
    info.put("manufacturer", Build.MANUFACTURER);
    info.put("model", Build.MODEL);
    info.put("systemVersion", Build.VERSION.RELEASE);
    info.put("locale", Locale.getDefault().toString());
    info.put("networkType", NetworkUtil.getNetworkType(webView.getContext()));
    info.put("screenWidth", metrics.widthPixels);
    info.put("screenHeight", metrics.heightPixels);
    resolveData(command, url, info, callback);
  }
}
