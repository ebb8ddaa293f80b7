// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt): keeps its settings and
// sends nothing, so no conversion data ever arrives.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
  private String customerUserId;

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public void setDebugLog(boolean debug) {
  }

  public void enableUninstallTracking(String senderId) {
  }

  public void setCollectAndroidID(boolean collect) {
  }

  public void setCollectIMEI(boolean collect) {
  }

  public void setAndroidIdData(String androidId) {
  }

  public void setCustomerUserId(String id) {
    customerUserId = id;
  }

  public String getCustomerUserId() {
    return customerUserId;
  }

  public void setPreinstallAttribution(String mediaSource, String campaign, String siteId) {
  }

  public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener,
      Context context) {
    return this;
  }

  public void startTracking(Application application) {
  }

  public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
  }
}
