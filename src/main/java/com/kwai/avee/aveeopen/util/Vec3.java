/*
 * A mutable 3D float vector with Euclidean length and in-place scaling to unit length.
 */
package com.kwai.avee.aveeopen.util;

public class Vec3 {
  public float x;
  public float y;
  public float z;

  public Vec3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public float length() {
    float lengthSquared = this.x * this.x + this.y * this.y + this.z * this.z;
    return (float) Math.sqrt(lengthSquared);
  }
  /**
   * Divides each component by the length, e.g. (3, 0, 4) becomes (0.6, 0, 0.8).
   */
  public void normalize() {
    float length = length();
    this.x /= length;
    this.y /= length;
    this.z /= length;
  }
}
