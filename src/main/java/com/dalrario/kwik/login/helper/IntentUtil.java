/*
 * Reads the "exception" string extra from a result intent, giving null for a null intent.
 */
package com.dalrario.kwik.login.helper;

import android.content.Intent;

public final class IntentUtil {
  public static String getExceptionExtra(Intent data) {
    return data == null ? null : data.getStringExtra("exception");
  }
}
