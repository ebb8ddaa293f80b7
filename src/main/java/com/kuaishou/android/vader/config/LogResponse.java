package com.kuaishou.android.vader.config;

/**
 * The log server's answer to an upload: when to upload next and what to do with the records.
 */
public class LogResponse {
  public final long id;
  public final LogPolicy policy;
  /**
   * Null when the server does not say.
   */
  public Long nextRequestPeriodInMs;

  public LogResponse(long id, LogPolicy policy) {
    this.id = id;
    this.policy = policy;
  }
}
