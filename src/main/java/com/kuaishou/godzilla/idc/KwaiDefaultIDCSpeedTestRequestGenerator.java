package com.kuaishou.godzilla.idc;

/**
 * Requests the given path on each server, over https or http as the host asks.
 */
public class KwaiDefaultIDCSpeedTestRequestGenerator implements SpeedTestRequestGenerator {
  private final String mPath;

  public KwaiDefaultIDCSpeedTestRequestGenerator(String path) {
    mPath = path;
  }

  @Override
  public SpeedTestRequest createTestRequest(String type, String server, boolean isHttps) {
    return new SpeedTestRequest((isHttps ? "https://" : "http://") + server + mPath, null);
  }
}
