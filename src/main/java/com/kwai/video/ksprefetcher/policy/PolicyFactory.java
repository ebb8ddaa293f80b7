package com.kwai.video.ksprefetcher.policy;

/**
 * The remote "ksPrefetch" config: per-network preload duration, concurrency and data size. A
 * value left at 0 or below takes the built-in default.
 */
public class PolicyFactory {
  public long wifiPreloadMs;
  public long mobilePreloadMs;
  public int wifiConcurrentLimit;
  public int mobileConcurrentLimit;
  public long wifiDataSize;
  public long mobileDataSize;

  /**
   * @param type the prefetcher type the policy is for; every type shares these settings
   */
  public static PreloadPolicy createPolicy(PolicyFactory factory, int type) {
    PolicyFactory values = factory != null ? factory : new PolicyFactory();
    PreloadPolicy policy = new PreloadPolicy();
    policy.wifiPreloadMs = orDefault(values.wifiPreloadMs, 5000);
    policy.mobilePreloadMs = orDefault(values.mobilePreloadMs, 3000);
    policy.wifiConcurrentLimit = (int) orDefault(values.wifiConcurrentLimit, 3);
    policy.mobileConcurrentLimit = (int) orDefault(values.mobileConcurrentLimit, 1);
    policy.wifiDataSize = orDefault(values.wifiDataSize, 1024 * 1024);
    policy.mobileDataSize = orDefault(values.mobileDataSize, 512 * 1024);
    return policy;
  }

  private static long orDefault(long value, long defaultValue) {
    return value > 0 ? value : defaultValue;
  }
}
