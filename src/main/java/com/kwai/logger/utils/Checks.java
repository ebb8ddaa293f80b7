package com.kwai.logger.utils;

import android.text.TextUtils;

public final class Checks {

  private Checks() {
  }

  public static String checkNotEmpty(String value, String name) {
    if (TextUtils.isEmpty(value)) {
      throw new IllegalArgumentException(name + " must not be empty");
    }
    return value;
  }
}
