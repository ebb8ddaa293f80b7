package com.dalrario.util;

import android.util.SparseIntArray;

/**
 * Counts the user's actions that the server accepted (follows, likes, profile edits, deletes),
 * by type, since the app started.
 */
public final class ReportUtil {
  private static final SparseIntArray COUNTS = new SparseIntArray();

  public static synchronized void report(int type, int count) {
    COUNTS.put(type, COUNTS.get(type) + count);
  }

  public static synchronized int getCount(int type) {
    return COUNTS.get(type);
  }
}
