package com.kwai.video.editorsdk2.benchmark;

/**
 * An encoder backend: software or MediaCodec from a surface (MCS). The value is the backend type
 * native code takes.
 */
public enum EncodeBackend {
  SW(0),
  MCS(1);

  private final int value;

  EncodeBackend(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
