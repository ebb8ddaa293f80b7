package com.dalrario.media.stats;

/**
 * The download speed of played media, summed over the samples that the players record.
 */
public final class SpeedStats {
  private static final SpeedStats INSTANCE = new SpeedStats();

  private long totalBytes;
  private long totalMillis;

  public static SpeedStats get() {
    return INSTANCE;
  }

  /** A sample of bytes downloaded in millis milliseconds. */
  public synchronized void record(long bytes, long millis) {
    if (bytes <= 0 || millis <= 0) {
      return;
    }
    totalBytes += bytes;
    totalMillis += millis;
  }

  /** Bytes per second over all samples, or 0 before the first. */
  public synchronized long getAverageSpeed() {
    return totalMillis > 0 ? totalBytes * 1000 / totalMillis : 0;
  }
}
