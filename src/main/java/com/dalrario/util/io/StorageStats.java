package com.dalrario.util.io;

import android.os.StatFs;

public final class StorageStats {
  /**
   * StatFs throws for an invalid path; both methods then return 0, so 0 also means unknown.
   */
  public static long getAvailableBytes2(String filePath) {
    try {
      StatFs stats = new StatFs(filePath);
      return stats.getAvailableBytes();
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return 0L;
  }

  public static long getTotalBytes2(String filePath) {
    try {
      StatFs stats = new StatFs(filePath);
      return stats.getTotalBytes();
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return 0L;
  }
}
