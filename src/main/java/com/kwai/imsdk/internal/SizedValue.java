/*
 * Holds a resize type with an optional ratio, which stays 0 when the one-argument constructor is
 * used.
 */
package com.kwai.imsdk.internal;

public class SizedValue {

  private int type = 0;
  private float ratio = 0.0F;

  public SizedValue(int resizeType) {
    this.type = resizeType;
  }

  public SizedValue(int resizeType, float resizeRatio) {
    this.type = resizeType;
    this.ratio = resizeRatio;
  }

  public int getType() {
    return this.type;
  }

  public float getRatio() {
    return this.ratio;
  }
}
