/*
 * Smooths a stream of frame timestamps. The first four pass unchanged. The next ten also pass
 * unchanged while they fill a ten-slot window of intervals. After that, an output less than 33
 * after the previous output is pushed to previous plus 33. An input earlier than previous plus 1.3
 * times the window's average interval becomes previous plus the average.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import java.util.ArrayList;

public class TimestampSmoother {
  private final int warmupCount = 4;
  private final int windowSize = 10;
  private final float maxLagFactor = 1.3f;
  private ArrayList<Long> intervals = new ArrayList<>();
  private long intervalSum;
  // last input timestamp
  private long lastInput;
  // last output timestamp
  private long lastOutput;
  /**
   * Starts at -1 so the first call counts as frame 0.
   */
  private int frameCount = -1;

  public TimestampSmoother() {
  }

  public long smooth(long timestamp) {
    frameCount++;
    if (frameCount < warmupCount) {
      lastInput = timestamp;
      return timestamp;
    }
    long interval = timestamp - lastInput;
    if (frameCount < warmupCount + windowSize) {
      intervalSum += interval;
      intervals.add(interval);
      lastInput = timestamp;
      lastOutput = lastInput;
      return timestamp;
    } else {
      // Ring slot (frameCount-4)%10 holds the oldest interval, e.g. frame 14 replaces slot 0,
      // which was first filled at frame 4.
      intervalSum -= intervals.get((frameCount - warmupCount) % windowSize);
      intervalSum += interval;
      intervals.set((frameCount - warmupCount) % windowSize, interval);
      long avgInterval = intervalSum / windowSize;
      lastInput = timestamp;
      if (timestamp - lastOutput < 33) {  // simple low cap at 30fps
        timestamp = lastOutput + 33;
      } else if (timestamp < lastOutput + avgInterval * maxLagFactor) {
        timestamp = lastOutput + avgInterval;
      }
      lastOutput = timestamp;
      return timestamp;
    }
  }
}
