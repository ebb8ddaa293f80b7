/*
 * Holds one resolved address of a host with its resolver tag, round-trip time and absolute expiry;
 * instances sort by ascending round-trip time.
 */
package com.dalrario.httpdns;

public class IpEntry implements Comparable {
  public final String mHost;
  public final String mIp;
  public String mResolver;
  public long mRtt;
  public final long mExpiredAt;

  @Override
  public int compareTo(Object o) {
    return compareByPriority((IpEntry) o);
  }

  public IpEntry(String host, String ip, String type, long ttl) {
    this.mHost = host;
    this.mIp = ip;
    this.mResolver = type;
    // ttl is in milliseconds: an entry created at time T with ttl 60000 expires at T+60000.
    this.mExpiredAt = System.currentTimeMillis() + ttl;
  }

  @Override
  public boolean equals(Object o) {
    // Only the address counts, so the same address from two resolvers or hosts is one entry in a
    // set.
    return o instanceof IpEntry && mIp.equals(((IpEntry) o).mIp);
  }

  @Override
  public int hashCode() {
    return mIp.hashCode();
  }

  public int compareByPriority(IpEntry other) {
    return (int) (mRtt - other.mRtt);
  }

  @Override
  public String toString() {
    return mIp;
  }
}
