package com.kwai.video.ksprefetcher.policy;

import com.kwai.video.ksprefetcher.PrefetchConfig;
import com.kwai.video.ksprefetcher.PrefetchUtils;

/**
 * A prefetch config whose preload duration, concurrency and data size depend on the network. With
 * no network the concurrency is 0, which pauses prefetching.
 */
public class PreloadPolicy extends PrefetchConfig {
  long wifiPreloadMs;
  long mobilePreloadMs;
  int wifiConcurrentLimit;
  int mobileConcurrentLimit;
  long wifiDataSize;
  long mobileDataSize;
  private AdaptiveConfig adaptiveConfig = AdaptiveConfig.getDefault();

  public void setOptions(Options options) {
    if (options == null) {
      return;
    }
    if (options.prefetchMode != null) {
      prefetchMode = options.prefetchMode;
    }
    if (options.forceUseDataSize != null) {
      forceUseDataSize = options.forceUseDataSize;
    }
  }

  public void setAdaptiveConfig(String adaptiveConfig) {
    this.adaptiveConfig = AdaptiveConfig.fromJson(adaptiveConfig);
  }

  public AdaptiveConfig getAdaptiveConfig() {
    return adaptiveConfig;
  }

  public long getPreloadMs(int networkType) {
    return networkType == PrefetchUtils.NETWORK_WIFI ? wifiPreloadMs : mobilePreloadMs;
  }

  public int getConcurrentLimit(int networkType) {
    switch (networkType) {
      case PrefetchUtils.NETWORK_WIFI:
        return wifiConcurrentLimit;
      case PrefetchUtils.NETWORK_MOBILE:
        return mobileConcurrentLimit;
      default:
        return 0;
    }
  }

  public long getDataSize(int networkType) {
    return networkType == PrefetchUtils.NETWORK_WIFI ? wifiDataSize : mobileDataSize;
  }
}
