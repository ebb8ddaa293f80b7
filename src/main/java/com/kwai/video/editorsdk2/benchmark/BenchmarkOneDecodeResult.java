package com.kwai.video.editorsdk2.benchmark;

/**
 * One decoder backend's result: whether it decoded, its speed, native error code and the cost of
 * the first frame.
 */
public class BenchmarkOneDecodeResult {
  boolean supportDecode;
  double decodeSpeed;
  int decodeErrorCode;
  double firstFrameCost;

  public boolean isSupportDecode() {
    return supportDecode;
  }

  public double getDecodeSpeed() {
    return decodeSpeed;
  }

  public int getDecodeErrorCode() {
    return decodeErrorCode;
  }

  public double getFirstFrameCost() {
    return firstFrameCost;
  }
}
