package com.kwai.video.editorsdk2.benchmark;

public enum BenchmarkMimeType {
  H264,
  H265
}
