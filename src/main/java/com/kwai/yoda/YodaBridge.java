package com.kwai.yoda;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.hybrid.ForegroundChecker;

/**
 * What Yoda's web views ask of the app: whether it debugs, and whether it is in the foreground.
 */
public class YodaBridge {
  private static final YodaBridge INSTANCE = new YodaBridge();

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
}
