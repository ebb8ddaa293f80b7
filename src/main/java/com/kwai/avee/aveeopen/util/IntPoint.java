/*
 * A mutable pair of int coordinates with shared preset instances whose fields any caller can
 * change.
 */
package com.kwai.avee.aveeopen.util;

public class IntPoint {
  public int x;
  public int y;

  public IntPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public static IntPoint MIN = new IntPoint(-2147483647, -2147483647);
  public static IntPoint ZERO = new IntPoint(0, 0);
  public static IntPoint ONE = new IntPoint(1, 1);
}
