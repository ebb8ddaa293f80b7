/*
 * Sends each log call both to a Java-side logger and to native code with a numeric level,
 * prefixing the message with its tag and a bar. The native library is loaded at class
 * initialization so nativeLog works from the first call.
 */
package com.kwai.camerasdk.log;

import androidx.annotation.Keep;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.MemoryLogLevel;
import com.kwai.camerasdk.utils.CameraSdkLogger;
import com.kwai.camerasdk.utils.NativeLoader;

@Keep
public class Log {

  private native static void nativeLog(int level, String message);
  private native static void nativeSetLogParam(Daenerys.LogParam param);
  private native static void nativeSetMemoryLogLevel(int level);

  /**
   * Levels passed to nativeLog, rising in severity from DEBUG 0 to ERROR 3.
   */
  private final static int DEBUG = 0;
  private final static int INFO = 1;
  private final static int WARN = 2;
  private final static int ERROR = 3;

  static {
    NativeLoader.load();
  }

  private static String getMsg(String tag, String msg) {
    return tag + "| " + msg;
  }

  private static String getMsg(String tag, String msg, Throwable tr) {
    // Only the throwable's message is appended, not its stack trace; tag A, message x and an
    // exception whose message is y give "A| x y".
    return tag + "| " + msg + " " + tr.getMessage();
  }

  public static void d(String tag, String msg) {
    log(DEBUG, getMsg(tag, msg));
  }

  public static void d(String tag, String msg, Throwable tr) {
    log(DEBUG, getMsg(tag, msg, tr));
  }

  public static void i(String tag, String msg) {
    log(INFO, getMsg(tag, msg));
  }

  public static void i(String tag, String msg, Throwable tr) {
    log(INFO, getMsg(tag, msg, tr));
  }

  public static void w(String tag, String msg) {
    log(WARN, getMsg(tag, msg));
  }

  public static void w(String tag, String msg, Throwable tr) {
    log(WARN, getMsg(tag, msg, tr));
  }

  public static void e(String tag, String msg) {
    log(ERROR, getMsg(tag, msg));
  }

  public static void e(String tag, String msg, Throwable tr) {
    log(ERROR, getMsg(tag, msg, tr));
  }

  private static void log(int level, String message) {
    // CameraSdkLogger gets the text without the level, so only the native call can tell severities
    // apart.
    CameraSdkLogger.log(message);
    nativeLog(level, message);
  }

  public static void setLogParam(Daenerys.LogParam logParam) {
    nativeSetLogParam(logParam);
  }

  public static void setMemoryLogLevel(MemoryLogLevel level){
    nativeSetMemoryLogLevel(level.getNumber());
  }
}
