package com.kwai.yoda;

import android.app.Application;

import com.kwai.yoda.model.ButtonParams;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Yoda's settings: the back icon of the title bar, the request timeout in seconds, the hosts and
 * bridge apis trusted beside the server's config (none unless given), and whether offline
 * packages and preloaded web views are on, as the server last said.
 */
public class YodaInitConfig {
  private final Application mApplication;
  private final int mBackIcon;
  private final int mTimeout;
  private volatile boolean mOfflinePackageEnable;
  private volatile boolean mPreloadWebViewEnable;

  private YodaInitConfig(Builder builder) {
    mApplication = builder.mApplication;
    mBackIcon = builder.mBackIcon;
    mTimeout = builder.mTimeout;
  }

  public Application getApplication() {
    return mApplication;
  }

  public int getBackIcon() {
    return mBackIcon;
  }

  public int getTimeout() {
    return mTimeout;
  }

  public Supplier<Collection<String>> getGlobalCookieHosts() {
    return () -> null;
  }

  public Collection<String> getDegradeCookieHosts() {
    return Collections.emptyList();
  }

  public Supplier<Map<String, List<String>>> getGlobalJsBridgeApiMap() {
    return () -> null;
  }

  /**
   * Null: with no api map at all, a page is trusted when its host matches UrlPatterns.
   */
  public Map<String, List<String>> getDegradeJsBridgeApiMap() {
    return null;
  }

  public boolean isOfflinePackageEnable() {
    return mOfflinePackageEnable;
  }

  public void setOfflinePackageEnable(boolean enable) {
    mOfflinePackageEnable = enable;
  }

  public boolean isPreloadWebViewEnable() {
    return mPreloadWebViewEnable;
  }

  public void setPreloadWebViewEnable(boolean enable) {
    mPreloadWebViewEnable = enable;
  }

  public static class Builder {
    private final Application mApplication;
    private int mBackIcon = ButtonParams.Icon.BACK.mIconId;
    private int mTimeout = 10;

    public Builder(Application application) {
      mApplication = application;
    }

    public Builder setBackIcon(int backIcon) {
      mBackIcon = backIcon;
      return this;
    }

    public Builder setTimeout(int seconds) {
      mTimeout = seconds;
      return this;
    }

    public YodaInitConfig build() {
      return new YodaInitConfig(this);
    }
  }
}
