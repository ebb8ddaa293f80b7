package com.kuaishou.godzilla.idc;

/**
 * One server to test: its domain and whether it is reached over https. Equal hosts test once.
 */
public class KwaiIDCHost {
  public final String mDomain;
  public final boolean mIsHttps;

  public KwaiIDCHost(String domain, boolean isHttps) {
    mDomain = domain;
    mIsHttps = isHttps;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof KwaiIDCHost)) {
      return false;
    }
    KwaiIDCHost other = (KwaiIDCHost) o;
    return mIsHttps == other.mIsHttps && mDomain.equals(other.mDomain);
  }

  @Override
  public int hashCode() {
    return mDomain.hashCode() * 31 + (mIsHttps ? 1 : 0);
  }

  @Override
  public String toString() {
    return (mIsHttps ? "https://" : "http://") + mDomain;
  }
}
