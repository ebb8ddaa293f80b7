/*
 * A mutable 2D float vector with rotation, length, angle and single-component helpers.
 */
package com.kwai.avee.aveeopen.util;

import java.util.Locale;

public class Vec2 {
  public float x;
  public float y;

  public Vec2(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    return String.format(Locale.US, "%f %f", this.x, this.y);
  }

  /**
   * Rotates counterclockwise into a new vector: (1, 0) rotated by pi/2 gives about (0, 1).
   */
  public static Vec2 rotate(Vec2 vec, float rad) {
    return new Vec2((float)Math.cos((double)rad) * vec.x - (float)Math.sin((double)rad) * vec.y, (float)Math.sin((double)rad) * vec.x + (float)Math.cos((double)rad) * vec.y);
  }

  public float length() {
    return (float)Math.sqrt((double)(this.x * this.x + this.y * this.y));
  }

  // Angle in [0, 2*pi), with zero components replaced by a small epsilon.
  public float angle() {
    float len = this.length();
    if(len == 0.0F) {
      len = 1.1920929E-7F;
    }

    float nx = this.x / len;
    float ny = this.y / len;
    // E.g. (0, 1) gives pi/2 and (0, -1) gives 3pi/2. (1, 0) gives about 2pi rather than 0,
    // because the epsilon stands in for its zero y.
    float angle = (float)(-Math.atan2(ny == 0.0F?1.1920928955078125E-7D:(double)(-ny), nx == 0.0F?1.1920928955078125E-7D:(double)nx));
    return angle < 0.0F?angle + 6.2831855F:angle;
  }

  /**
   * These helpers return one argument, or its negation, and ignore the other.
   */
  public static float pickFirst(float x, float y) {
    return x;
  }

  public static float pickSecond(float x, float y) {
    return y;
  }

  public static float negateFirst(float x, float y) {
    return -x;
  }

  public static float negateSecond(float x, float y) {
    return -y;
  }

  /**
   * MIN holds the most negative finite float on both axes.
   */
  public static Vec2 MIN = new Vec2(-3.4028235E38F, -3.4028235E38F);
  public static Vec2 ZERO = new Vec2(0.0F, 0.0F);
  public static Vec2 ONE = new Vec2(1.0F, 1.0F);
}
