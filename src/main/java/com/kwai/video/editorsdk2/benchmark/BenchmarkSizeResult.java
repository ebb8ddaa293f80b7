package com.kwai.video.editorsdk2.benchmark;

/**
 * The results of one size; a test not run leaves its result null.
 */
public class BenchmarkSizeResult {
  BenchmarkDecodeResult h264DecodeResult;
  BenchmarkDecodeResult h265DecodeResult;
  BenchmarkEncodeResult h264EncodeResult;

  public BenchmarkDecodeResult getH264DecodeResult() {
    return h264DecodeResult;
  }

  public BenchmarkDecodeResult getH265DecodeResult() {
    return h265DecodeResult;
  }

  public BenchmarkEncodeResult getH264EncodeResult() {
    return h264EncodeResult;
  }
}
