package com.dalrario.util;

import android.os.Environment;

/**
 * The state of the device's shared storage.
 */
public final class StorageUtils {

  private StorageUtils() {
  }

  /** True when the shared storage can be read and written. */
  public static boolean isMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
