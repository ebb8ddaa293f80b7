package com.dalrario.kwik.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntervalTrackerTest {

  private static IntervalTracker of(long... bounds) {
    IntervalTracker tracker = new IntervalTracker();
    for (int i = 0; i < bounds.length; i += 2) {
      TimeInterval interval = new TimeInterval();
      interval.start = bounds[i];
      interval.end = bounds[i + 1];
      tracker.intervals.add(interval);
    }
    return tracker;
  }

  @Test
  public void mergesOverlappingIntervalsOnce() {
    // [0-10] and [5-15] overlap into [0-15]; [20-30] stays apart.
    IntervalTracker tracker = of(0, 10, 20, 30).merge(of(5, 15));
    assertEquals(2, tracker.intervals.size());
    assertEquals(25, tracker.totalDuration());
  }

  @Test
  public void keepsDisjointListsWhole() {
    assertEquals(15, of(10, 20).merge(of(0, 5)).totalDuration());
    assertEquals(15, of(0, 5).merge(of(10, 20)).totalDuration());
    assertEquals(0, of(0, 5).intervals.getFirst().start);
  }
}
