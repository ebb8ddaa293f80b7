package com.kwai.video.editorsdk2.benchmark;

/**
 * A whole benchmark run: the encoder's size alignment (2 for 96-aligned sizes, 16 for 16-aligned,
 * 0 when unknown) and the results of each size tested, null for the others.
 */
public class BenchmarkResult {
  int encodeAlignment;
  BenchmarkSizeResult test4KResult;
  BenchmarkSizeResult test1080Result;
  BenchmarkSizeResult test720Result;
  BenchmarkSizeResult test540Result;

  public int getEncodeAlignment() {
    return encodeAlignment;
  }

  public BenchmarkSizeResult getTest4KResult() {
    return test4KResult;
  }

  public BenchmarkSizeResult getTest1080Result() {
    return test1080Result;
  }

  public BenchmarkSizeResult getTest720Result() {
    return test720Result;
  }

  public BenchmarkSizeResult getTest540Result() {
    return test540Result;
  }
}
