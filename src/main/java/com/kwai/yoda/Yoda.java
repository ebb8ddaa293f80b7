package com.kwai.yoda;

import android.app.Application;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.hybrid.HybridManager;

/**
 * Yoda's entry: takes the app's settings once, and asks the server for the biz and offline
 * package config of this app version.
 */
public class Yoda {
  private static final Yoda INSTANCE = new Yoda();
  private volatile YodaInitConfig mConfig;

  public static Yoda get() {
    return INSTANCE;
  }

  public void initConfig(Application application, YodaInitConfig config) {
    mConfig = config != null ? config : new YodaInitConfig.Builder(application).build();
  }

  /**
   * The settings given to initConfig, or the defaults before it.
   */
  public YodaInitConfig getConfig() {
    if (mConfig == null) {
      mConfig = new YodaInitConfig.Builder(null).build();
    }
    return mConfig;
  }

  public void requestConfig() {
    String appVersion = AzerothAnalyticsClient.get().getCommonParams().getAppVersion();
    HybridManager.getInstance().checkAppUpdate(appVersion);
    HybridManager.getInstance().checkHybridUpdate(appVersion);
  }

  public boolean isForeground() {
    return YodaBridge.get().isForeground();
  }
}
