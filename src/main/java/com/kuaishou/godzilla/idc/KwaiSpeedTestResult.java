package com.kuaishou.godzilla.idc;

/**
 * Outcome of the request to one host; times are System.currentTimeMillis() values.
 */
public class KwaiSpeedTestResult {
  public final KwaiIDCHost mHost;
  public final long mStart;
  public final long mEnd;
  public final long mDuration;
  public final int mResponseCode;
  public final boolean mSucceed;
  public final String mException;

  public KwaiSpeedTestResult(KwaiIDCHost host, long start, long end, int responseCode,
      boolean succeed, String exception) {
    mHost = host;
    mStart = start;
    mEnd = end;
    mDuration = end - start;
    mResponseCode = responseCode;
    mSucceed = succeed;
    mException = exception;
  }
}
