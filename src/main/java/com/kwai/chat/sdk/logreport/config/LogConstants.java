/*
 * Names the log event keys; each constant's key string equals its own name, and toString returns
 * that key, so both print the same.
 */
package com.kwai.chat.sdk.logreport.config;

public final class LogConstants {

  public enum LogEventKey {
    IMSDK_DB_SQL_PERFORMANCE("IMSDK_DB_SQL_PERFORMANCE"),
    IMSDK_TCPLINK_MESSAGESEND_SUCCESS("IMSDK_TCPLINK_MESSAGESEND_SUCCESS"),
    IMSDK_TCPLINK_MESSAGESEND_FAILED("IMSDK_TCPLINK_MESSAGESEND_FAILED");

    private String mKey;

    LogEventKey(String key) {
      mKey = key;
    }

    public String getEventKey() {
      return mKey;
    }

    @Override
    public String toString() {
      return mKey;
    }
  }
}
