/*
 * Maps each tag to a LogSwitch, creating an enabled TagSwitch the first time a tag is asked for.
 */
package com.kwai.log;

import java.util.concurrent.ConcurrentHashMap;

public class SwitchRegistry {
  private static ConcurrentHashMap<String, LogSwitch> switches = new ConcurrentHashMap<>();

  public static LogSwitch getOrCreate(String tag) {
    if (switches.containsKey(tag) == false) {
      LogSwitch s = new TagSwitch(tag);
      switches.put(tag, s);
    }

    return switches.get(tag);
  }

  /**
   * Querying a tag also registers it.
   */
  public static boolean isEnabled(String tag) {
    LogSwitch s = getOrCreate(tag);

    if (s != null) {
      return s.isEnabled();
    } else {
      return false;
    }
  }
}
