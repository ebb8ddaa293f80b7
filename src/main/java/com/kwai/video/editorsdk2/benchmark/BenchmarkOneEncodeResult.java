package com.kwai.video.editorsdk2.benchmark;

/**
 * One encoder backend's result: whether it encoded, and its speed.
 */
public class BenchmarkOneEncodeResult {
  boolean supportEncode;
  double encodeSpeed;

  public boolean isSupportEncode() {
    return supportEncode;
  }

  public double getEncodeSpeed() {
    return encodeSpeed;
  }
}
