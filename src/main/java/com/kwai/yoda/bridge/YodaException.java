package com.kwai.yoda.bridge;

/**
 * A bridge call that failed, with the error code the page is answered with.
 */
public class YodaException extends Exception {
  public final int code;

  public YodaException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
