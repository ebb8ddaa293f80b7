package com.kwai.video.editorsdk2.benchmark;

/**
 * A decoder backend: software, MediaCodec to a surface (MCS) or MediaCodec to a byte buffer
 * (MCBB). The value is the backend type native code takes.
 */
public enum BenchmarkDecodeType {
  SW(0),
  MCS(1),
  MCBB(2);

  private final int value;

  BenchmarkDecodeType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
