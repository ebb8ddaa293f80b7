package com.dalrario.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public final class MetaDataUtils {

  /** 0 when the key is missing. */
  public static int getInt(Context context, String key) {
    Bundle metaData = getMetaData(context);
    return metaData != null ? metaData.getInt(key) : 0;
  }

  /** Null when the key is missing; a number is given as its text. */
  public static String getString(Context context, String key) {
    Bundle metaData = getMetaData(context);
    Object value = metaData != null ? metaData.get(key) : null;
    return value != null ? String.valueOf(value) : null;
  }

  private static Bundle getMetaData(Context context) {
    try {
      return context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }
}
