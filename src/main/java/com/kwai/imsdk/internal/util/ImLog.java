/*
 * Logs debug messages under the KWAI_APP tag through MyLog, and writes an Android error log entry
 * instead if MyLog throws.
 */
package com.kwai.imsdk.internal.util;

import android.util.Log;

import com.kwai.chat.components.mylogger.MyLog;

public class ImLog {
  public static void logDebug(String message){
    try {
      MyLog.d("KWAI_APP",message);
    }catch (Exception e){
      Log.e("KWAI_APP", "IMLog",e);
    }
  }
}
