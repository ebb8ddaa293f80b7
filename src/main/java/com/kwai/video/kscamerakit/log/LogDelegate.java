/*
 * Receives every Logger call in place of android.util.Log once installed through setDelegate.
 */
package com.kwai.video.kscamerakit.log;

public interface LogDelegate {
  void verbose(String tag, String message);

  void info(String tag, String message);

  void error(String tag, String message, Throwable tr);
}
