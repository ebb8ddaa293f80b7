package com.kwai.yoda;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.hybrid.ForegroundChecker;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What Yoda's web views ask of the app: whether it debugs, and whether it is in the foreground.
 */
public class YodaBridge {
  private static final YodaBridge INSTANCE = new YodaBridge();
  public static final Object CONFIG_PARAM_LOCK = new Object();
  public static volatile AppConfigParams sAppConfigParams;
  private volatile Map<String, HybridPackageInfo> mHybridConfigMap = new ConcurrentHashMap<>();

  public static YodaBridge get() {
    return INSTANCE;
  }

  /**
   * Debug builds let pages be inspected and run plugins.
   */
  public boolean aboveDebugLevel() {
    return AzerothAnalyticsClient.getInstance().isDebugMode();
  }

  public boolean isForeground() {
    return ForegroundChecker.isForeground(AzerothAnalyticsClient.getInstance().getContext());
  }

  /**
   * The offline packages known, by id; callers put into and remove from it.
   */
  public Map<String, HybridPackageInfo> getHybridConfigMap() {
    return mHybridConfigMap;
  }

  public void setHybridConfigMap(Map<String, HybridPackageInfo> hybridConfigMap) {
    mHybridConfigMap = new ConcurrentHashMap<>(hybridConfigMap);
  }
}
