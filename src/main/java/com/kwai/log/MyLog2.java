/*
 * Static entry point that routes log calls to a logcat tracer and a file tracer built from one
 * MyLogConfig2. init must run before any logging call, otherwise checkInitialized throws; it
 * derives the file tracer's settings, including a file suffix carrying the process name, and
 * creates the root folder. Each log call stamps the current thread and time and hands tag, message
 * and throwable stack text to each tracer whose switch in the config is on.
 */
package com.kwai.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.utils.ProcessUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyLog2 {
  private static final ConcurrentMap<Integer, Long> startTimes = new ConcurrentHashMap<>(32);
  private static final ConcurrentMap<Integer, String> tags = new ConcurrentHashMap<>(32);
  private static FileTracer2 fileTracer;
  private static LogcatTracer2 logcatTracer;
  private static MyLogConfig2 config;
  private static AtomicInteger sequence = new AtomicInteger(1);

  /**
   * Throws IllegalArgumentException, not IllegalStateException, when init has not run.
   */
  private static void checkInitialized() {
    if (config == null) {
      throw new IllegalArgumentException("WTF! sConfig is null, please call init()");
    }
  }

  public static void init(MyLogConfig2 config) {
    init(config, null, false);
  }

  public static void init(MyLogConfig2 config, Context context, boolean useProcessNameSuffix) {
    if (config == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig is null");
    }
    if (config.getRootFolder() == null) {
      throw new IllegalArgumentException("WTF！MyLogConfig.getLogFileRootFolder() is null");
    }
    if (useProcessNameSuffix && context == null) {
      throw new IllegalArgumentException("WTF！context is null");
    }

    MyLog2.config = config;
    checkInitialized();

    // Example: with file suffix .log, process name main gives .main.log; an empty or unrequested
    // process name also becomes main.
    String processName = useProcessNameSuffix ? ProcessUtils.getProcessName(context) : "";
    if (TextUtils.isEmpty(processName)) {
      processName = "main";
    }

    FileTracerConfig2 fsConfig = new FileTracerConfig2(
        config.getRootFolder(),
        config.getBufferLimit(),
        config.getMaxFileSize(),
        config.getBufferSize(),
        "MyLog.FileTracer",
        config.getFlushIntervalMillis(),
        10,
        "." + processName + config.getFileSuffix(),
        config.getRetentionMillis());

    fileTracer = new FileTracer2(
        config.getLevelMask(),
        config.isFileEnabled(),
        LogFormatter.DEFAULT,
        fsConfig);

    // Receives isLogcatEnabled as its own enabled flag; at log time isLogcatEnabled also gates it.
    logcatTracer = new LogcatTracer2(
        config.getLevelMask(),
        config.isLogcatEnabled(),
        config.getTag());

    // mkdirs also creates missing parent folders; its boolean result is ignored.
    if (!MyLog2.config.getRootFolder().exists()) {
      MyLog2.config.getRootFolder().mkdirs();
    }
  }


  @Deprecated
  public static void verbose(String message) {
    // Level 1 is verbose; the message is passed as subTag with an empty tag.
    log(1, "", message, null);
  }

  public static void logThrowable(Throwable t) {
    // Level 16 is error; the throwable's stack text becomes the message body.
    log(16, "", "", t);
  }

  public static void logError(String format) {
    log(16, "", format, null);
  }

  public static void logTagged(String tag, String format) {
    log(16, tag, format, null);
  }

  /**
   * Log.getStackTraceString returns an empty string for a null throwable, so the formatter then
   * omits the arguments block.
   */
  static void log(int level, String tag, String message, Throwable tr) {
    checkInitialized();

    // Each tracer also checks its own enabled flag and level mask inside dispatch, so both gates
    // must pass.
    if (config.isLogcatEnabled()) {
      logcatTracer.logWithThread(level, Thread.currentThread(), System.currentTimeMillis(), tag, message,
          Log.getStackTraceString(tr));
    }

    if (config.isFileEnabled()) {
      fileTracer.logWithThread(level, Thread.currentThread(), System.currentTimeMillis(), tag, message,
          Log.getStackTraceString(tr));
    }
  }
}
