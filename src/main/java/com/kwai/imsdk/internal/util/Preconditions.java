package com.kwai.imsdk.internal.util;

import com.kwai.chat.components.mylogger.MyLog;

/**
 * Preconditions
 *
 * 打印错误日志，避免直接crash
 */

public class Preconditions {

  /**
   * Logs a NullPointerException instead of throwing, so the caller gets the null back and must
   * handle it.
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      logException(new NullPointerException());
    }
    return reference;
  }

  /**
   * Ensures that an object reference passed as a parameter to the calling
   * method is not null.
   *
   * @param reference    an object reference
   * @param errorMessage the exception message to use if the check fails; will
   *                     be converted to a string using {@link String#valueOf(Object)}
   * @return the reference that was validated
   */
  public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
    // errorMessage goes through String.valueOf, so a null message logs as "null".
    if (reference == null) {
      logException(new NullPointerException(String.valueOf(errorMessage)));
    }
    return reference;
  }

  private static void logException(RuntimeException runtimeException) {
    MyLog.e(runtimeException);
  }

}
