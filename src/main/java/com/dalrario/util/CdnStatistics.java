package com.dalrario.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the loads that succeeded and failed on each CDN host since the app started.
 */
public final class CdnStatistics {

  private static final Map<String, long[]> COUNTS = new HashMap<>();

  public static synchronized void recordSuccess(String host) {
    counts(host)[0]++;
  }

  public static synchronized void recordFail(String host) {
    counts(host)[1]++;
  }

  public static synchronized long getSuccessCount(String host) {
    long[] counts = COUNTS.get(host);
    return counts != null ? counts[0] : 0;
  }

  public static synchronized long getFailCount(String host) {
    long[] counts = COUNTS.get(host);
    return counts != null ? counts[1] : 0;
  }

  private static long[] counts(String host) {
    long[] counts = COUNTS.get(host);
    if (counts == null) {
      counts = new long[2];
      COUNTS.put(host, counts);
    }
    return counts;
  }
}
