/*
 * Sends log entries to Android logcat under one fixed tag, choosing the logcat priority from the
 * entry's level bit. The entry tag, subTag and message are joined into one string per call.
 */
package com.kwai.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 输出到Logcat的Tracer
 */
public final class LogcatTracer2
    extends Tracer {
  private String tag = "LogcatTracer";

  /**
   * Uses the no-argument Tracer constructor, so the formatter stays LogFormatter.DEFAULT; a null
   * tag keeps the default LogcatTracer tag.
   */
  public LogcatTracer2(int levelMask, boolean enabled, String tag) {
    setLevelMask(levelMask);
    setEnabled(enabled);

    if (tag != null) {
      this.tag = tag;
    }
  }

  @Override
  protected void writeEntry(int level, String threadName, long threadId,
                            long now, String entryTag, String subTag,
                            String msg) {
    entryTag = TextUtils.isEmpty(entryTag) ? "" : "[" + entryTag + "]";
    // Example: entryTag net, subTag fail and msg trace give [net]fail, a colon and newline, then
    // trace; an empty msg drops the separator.
    String separator = TextUtils.isEmpty(msg) ? "" : ":\n";

    switch (level) {
      case 1:
        Log.v(tag, entryTag + subTag + separator + msg);
        break;

      case 2:
        Log.d(tag, entryTag + subTag + separator + msg);
        break;

      case 4:
        Log.i(tag, entryTag + subTag + separator + msg);
        break;

      case 8:
        Log.w(tag, entryTag + subTag + separator + msg);
        break;

      case 16:
      // Level 32 has no logcat priority of its own here and is logged as an error.
      case 32:
        Log.e(tag, entryTag + subTag + separator + msg);
        break;

      default:
        break;
    }
  }

  @Override
  protected void writeLine(String line) {
    Log.v(tag, line);
  }
}
