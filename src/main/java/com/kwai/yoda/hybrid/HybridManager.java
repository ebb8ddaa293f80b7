/*
 * Abstract entry point for hybrid package management: getInstance lazily creates the single
 * HybridManagerImpl, while the app config and package map live in YodaBridge, so every caller
 * shares them. Subclasses supply the update checks and downloads.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.io.File;
import java.util.Map;

public abstract class HybridManager {

  public static HybridManager getInstance() {
    return HybridManagerImpl.getOrCreateInstance();
  }

  public void setAppConfig(AppConfigParams appConfigParams) {
    YodaBridge.sAppConfigParams = appConfigParams;
  }

  public void setHybridConfigMap2(Map<String, HybridPackageInfo> hybridConfigMap) {
    YodaBridge.get().setHybridConfigMap(hybridConfigMap);
  }

  public AppConfigParams getAppConfig() {
    return YodaBridge.sAppConfigParams;
  }

  public Map<String, HybridPackageInfo> getHybridConfigMap2() {
    return YodaBridge.get().getHybridConfigMap();
  }

  /**
   * Builds the package directory path, e.g. id abc gives filesDir/abc; the id is joined as given.
   */
  public static String getHybridFilePath(String hyId) {
    return AzerothAnalyticsClient.get().getContext().getFilesDir().getAbsolutePath() + File.separator + hyId;
  }

  public abstract void checkAppUpdate(String appVersion);

  public abstract void checkHybridUpdate(String appVersion);

  public abstract void downloadHybrid(
      String hyId, String url, boolean force, String checksum, String dirPath, LoadCallback localLoadCallback);
}
