package com.kwai.video.ksprefetcher.policy;

import com.google.gson.Gson;

/**
 * Which representation of a multi-rate source to prefetch: the one with the highest average
 * bitrate not above the limit for the network, or the lowest when all are above it.
 */
public class AdaptiveConfig {
  public int wifiMaxBitrateKbps = 4000;
  public int mobileMaxBitrateKbps = 1500;

  public static AdaptiveConfig getDefault() {
    return new AdaptiveConfig();
  }

  public static AdaptiveConfig fromJson(String json) {
    AdaptiveConfig config = json == null ? null : new Gson().fromJson(json, AdaptiveConfig.class);
    return config != null ? config : getDefault();
  }

  public String toJson() {
    return new Gson().toJson(this);
  }
}
