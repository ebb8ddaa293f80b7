package com.dalrario.router.model;

import com.dalrario.router.RouterType;
import com.google.gson.Gson;

import java.util.List;

/**
 * One speed test of a router type's hosts, as it is logged.
 */
public class SpeedReport {
  public RouterType type;
  public long goodIdcThresholdMs;
  public long timeoutMs;
  public long durationMs;
  public List<?> results;

  public String toJson() {
    return new Gson().toJson(this);
  }
}
