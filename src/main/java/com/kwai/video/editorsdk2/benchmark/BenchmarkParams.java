package com.kwai.video.editorsdk2.benchmark;

import android.content.Context;

/**
 * What a benchmark run tests. Each mask takes the Benchmark.TEST_FLAG_* bits of its kind; with
 * testMaxHWDecodeCount above 1 it also counts how many testMaxHWDecodeType decoders run at once,
 * up to that number.
 */
public class BenchmarkParams {
  public Context context;
  public int testSizeMask;
  public int testDecodeTypeMask;
  public int testDecodeMimeMask;
  public int testEncodeTypeMask;
  public int testMaxHWDecodeCount;
  public BenchmarkDecodeType testMaxHWDecodeType = BenchmarkDecodeType.MCS;
}
