/*
 * Uptime and string comparison helpers; two nulls compare equal, while a null and a non-null
 * string do not.
 */
package com.kwai.avee.aveeopen.util;

import android.os.SystemClock;

public class SystemUtils {
  public static long uptimeMillis() {
    return SystemClock.uptimeMillis();
  }

  public static boolean equalsSafe(String s1, String s2) {
    return s1 == null && s2 == null || s1 != null && s1.equals(s2);
  }
}
