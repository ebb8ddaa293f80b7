package com.dalrario.router.model;

import java.util.List;

/**
 * The routing that the server's startup config sets: its host lists, whether only they are used,
 * which types are speed tested and in what order, and the speed test's limits.
 */
public class RouterConfig {
  public HostList mHosts = new HostList();
  public SslHostList mSslHosts = new SslHostList();
  public boolean mServerIdcOnly;
  public List<String> mSpeedTestTypeAndOrder;
  public long mGoodIdcThresholdMs;
  public long mTestSpeedTimeoutMs;

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RouterConfig)) {
      return false;
    }
    RouterConfig other = (RouterConfig) o;
    return mServerIdcOnly == other.mServerIdcOnly
        && mGoodIdcThresholdMs == other.mGoodIdcThresholdMs
        && mTestSpeedTimeoutMs == other.mTestSpeedTimeoutMs
        && equal(mHosts, other.mHosts) && equal(mSslHosts, other.mSslHosts)
        && equal(mSpeedTestTypeAndOrder, other.mSpeedTestTypeAndOrder);
  }

  private static boolean equal(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  @Override
  public int hashCode() {
    return mHosts == null ? 0 : mHosts.hashCode();
  }
}
