package com.kwai.camerasdk.utils;

import java.util.concurrent.TimeUnit;

public class ClockUtils {

  /** @return the monotonic time in milliseconds, based on {@link System#nanoTime()}. */
  public static long currentMillis() {
    // Monotonic and unaffected by wall-clock changes, so only differences between calls are
    // meaningful.
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
  }
}
