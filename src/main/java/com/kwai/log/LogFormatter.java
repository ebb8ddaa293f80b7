/*
 * Builds one log record per call as text: level letter, timestamp, process id, thread and tag,
 * then an optional block with the message. It reuses the calling thread's StringBuilder from
 * StringBuilderPool and returns an empty string if building runs out of memory.
 */
package com.kwai.log;

import android.os.Process;
import android.text.TextUtils;
import android.text.format.Time;

public class LogFormatter {
  public static final LogFormatter DEFAULT = new LogFormatter();

  /**
   * Example: level 16, thread main with id 1, tag net and subTag fail give a first line of E/ and
   * the time, then [pid][main:1][net] fail and a newline.
   */
  public String format(int level, String threadName, long threadId,
                       long now, String tag, String subTag, String message) {
    try {
      StringBuilder sb = StringBuilderPool.obtain();

      sb.append(levelName(level))
          .append('/');

      appendTimestamp(sb, now);
      sb.append(' ');

      // 日志前缀：[pid][threadName:threadId]
      sb.append("[" + Process.myPid() + "]");
      sb.append('[');
      // A missing thread name prints N/A and omits the id as well.
      if (TextUtils.isEmpty(threadName)) {
        sb.append("N/A");
      } else {
        sb.append(threadName);
        sb.append(":");
        sb.append(threadId);
      }
      if (TextUtils.isEmpty(tag)) {
        sb.append(']')
            .append(' ').append(subTag).append('\n');
      } else {
        sb.append(']')
            .append('[').append(tag).append(']')
            .append(' ').append(subTag).append('\n');
      }

      if (!TextUtils.isEmpty(message)) {
        sb.append("****Log Arguments : \n").append(message).append('\n');
      }

      return sb.toString();
    } catch (OutOfMemoryError error) {
      return "";
    }
  }

  public static String appendTimestamp(StringBuilder sb, long now) {
    // Milliseconds are padded to three digits: 7 ms appends .007, 42 ms appends .042, 512 ms
    // appends .512.
    long ms = now % 1000;
    Time time = new Time();
    time.set(now);

    sb.append(time.format("%Y-%m-%d %H:%M:%S"));
    sb.append('.');

    if (ms < 10) {
      sb.append("00");
    } else if (ms < 100) {
      sb.append('0');
    }

    sb.append(ms);

    // Returns the builder's entire contents, not only the timestamp.
    return sb.toString();
  }

  /**
   * Levels are single bits 1, 2, 4, 8, 16 and 32; any other value, including combined bits, maps
   * to "-".
   */
  public static final String levelName(int level) {
    switch (level) {
      case 1:
        return "V";

      case 2:
        return "D";

      case 4:
        return "I";

      case 8:
        return "W";

      case 16:
        return "E";

      case 32:
        return "A";
    }

    return "-";
  }
}
