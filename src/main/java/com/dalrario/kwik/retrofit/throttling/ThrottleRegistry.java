/*
 * Process-wide, lazily created store that holds at most one pending ThrottleRule per URL path. The
 * rules map is only touched inside synchronized methods, so the recorder and the OkHttp
 * interceptor can share it across threads.
 */
package com.dalrario.kwik.retrofit.throttling;

import java.util.HashMap;
import java.util.Map;

public class ThrottleRegistry {
  public static ThrottleRegistry instance;

  public static synchronized ThrottleRegistry getInstance() {
    if (instance == null) {
      instance = new ThrottleRegistry();
    }
    return instance;
  }

  private final Map<String, ThrottleRule> rules;

  private ThrottleRegistry() {
    this.rules = new HashMap<>();
  }

  public synchronized void putRule(String urlPath, ThrottleRule rule) {
    rules.put(urlPath, rule);
  }

  /**
   * Returns and drops the rule in one step, so each recorded rule delays at most one request;
   * returns null when none is stored.
   */
  public synchronized ThrottleRule removeRule(String urlPath) {
    return rules.remove(urlPath);
  }
}
