/*
 * Collects how long each init module took per lifecycle hook and reports one timing event per
 * hook. recordTiming keeps durations of at least 10 ms, keyed by hook and then by the module's
 * simple class name. flush sums each hook's map, logs the total, clears everything and stops
 * further recording until enable() is called again. Example: modules taking 25, 40 and 5 ms in one
 * hook yield one report of 65 ms, because the 5 ms entry was dropped.
 */
package com.dalrario.kwik.init.timing;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.builder.event.LogReporter;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class InitStatsReporter {
  /**
   * Starts false, so timings are recorded even before enable() is first called.
   */
  private static boolean isFlushed;

  private static final long minReportMillis = TimeUnit.MILLISECONDS.toMillis(10);

  private static Map<String, Map<String, Long>> timingsByName =
      new HashMap<String, Map<String, Long>>();

  public static void enable() {
    isFlushed = false;
  }

  public static void recordTiming(String hook, InitModule module, long durationMillis) {
    if (isFlushed) {
      return;
    }
    if (durationMillis < minReportMillis) {
      return;
    }
    Map<String, Long> timings = timingsByName.get(hook);
    if (timings == null) {
      timings = new HashMap<String, Long>();
      timingsByName.put(hook, timings);
    }
    // A second timing for the same module and hook replaces the first instead of adding to it.
    timings.put(module.getClass().getSimpleName(), durationMillis);
  }

  public static void flush() {
    if (isFlushed) {
      return;
    }
    for (Map.Entry<String, Map<String, Long>> entry : timingsByName.entrySet()) {
      String hook = entry.getKey();
      Map<String, Long> moduleTimings = entry.getValue();
      long durationMillis = 0;
      for (Map.Entry<String, Long> moduleEntry : moduleTimings.entrySet()) {
        durationMillis += moduleEntry.getValue();
      }
      reportTiming(hook, durationMillis);
    }
    timingsByName.clear();
    isFlushed = true;
  }

  private static void reportTiming(String hook, long durationMillis) {
    ClientEvent.ElementPackage hookElement = new ClientEvent.ElementPackage();
    hookElement.name = hook;
    hookElement.type = 0;
    LogReporter.showEvent()
        .setPage(7).setType(0)
        .setDuration(durationMillis)
        .setElementPackage(hookElement)
        .log();
  }

}
