/*
 * Immutable throttle rule whose expiry is an absolute wall-clock time, fixed at construction as
 * now plus the duration.
 */
package com.dalrario.kwik.retrofit.throttling;

public class ThrottleRule {
  public final long expiresAt;
  public final long delayMillis;

  public ThrottleRule(long durationMillis, long delayMillis) {
    this.expiresAt = System.currentTimeMillis() + durationMillis;
    this.delayMillis = delayMillis;
  }
}
