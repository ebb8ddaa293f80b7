/*
 * Holds a log upload endpoint and speed limit; the constructor replaces the field default, even
 * with null.
 */
package com.kwai.chat.sdk.logreport.config;

public class LogUploadConfig {
  private String endpoint;
  private UploadSpeedLimit speedLimit = UploadSpeedLimit.LIMIT_NORMAL_S;

  public LogUploadConfig(String endpoint, UploadSpeedLimit speedLimit) {
    this.endpoint = endpoint;
    this.speedLimit = speedLimit;
  }
}
