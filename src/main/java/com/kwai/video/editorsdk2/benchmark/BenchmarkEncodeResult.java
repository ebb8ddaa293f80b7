package com.kwai.video.editorsdk2.benchmark;

/**
 * The encode results of one size; backends not run keep a default, unsupported result.
 */
public class BenchmarkEncodeResult {
  BenchmarkOneEncodeResult mcsEncodeResult = new BenchmarkOneEncodeResult();
  BenchmarkOneEncodeResult swEncodeResult = new BenchmarkOneEncodeResult();

  public BenchmarkOneEncodeResult getMcsEncodeResult() {
    return mcsEncodeResult;
  }

  public BenchmarkOneEncodeResult getSwEncodeResult() {
    return swEncodeResult;
  }
}
