/*
 * Holds the decode outcome for one codec at one resolution: a result per backend, the number of
 * concurrent decoders that succeeded, and the fastest backend. Benchmark.runDecodeTest fills the
 * package-private fields, and the getters expose them.
 */
package com.kwai.video.editorsdk2.benchmark;

public class BenchmarkDecodeResult {
  // sw
  BenchmarkOneDecodeResult swDecodeResult = new BenchmarkOneDecodeResult();

  // mcs
  BenchmarkOneDecodeResult mcsDecodeResult = new BenchmarkOneDecodeResult();

  // mcbb
  BenchmarkOneDecodeResult mcbbDecodeResult = new BenchmarkOneDecodeResult();

  // max decoder support
  int maxDecoderNumber;

  /**
   * Stays SW unless runDecodeTest measures a faster backend.
   */
  BenchmarkDecodeType suggestDecodeType = BenchmarkDecodeType.SW;

  public BenchmarkOneDecodeResult getSwDecodeResult() {
    return swDecodeResult;
  }

  public BenchmarkOneDecodeResult getMcsDecodeResult() {
    return mcsDecodeResult;
  }

  public BenchmarkOneDecodeResult getMcbbDecodeResult() {
    return mcbbDecodeResult;
  }

  public int getMaxDecoderNumber() {
    return maxDecoderNumber;
  }

  public BenchmarkDecodeType getSuggestDecodeType() {
    return suggestDecodeType;
  }
}
