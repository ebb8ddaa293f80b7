package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.internal.data.ValueHolder;

public class ResultUtils {

  /**
   * A result counts as successful when there is one and its code is 0.
   */
  public static boolean isSuccess(ValueHolder<?> result) {
    return result != null && result.getCode() == 0;
  }
}
