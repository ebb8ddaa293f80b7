/*
 * Receives prefetcher log lines by level; error alone also carries a possibly-null throwable.
 */
package com.kwai.video.ksprefetcher;

public interface LogSink {

  void verbose(String tag, String msg);

  void debug(String tag, String msg);

  void info(String tag, String msg);

  void warn(String tag, String msg);

  void error(String tag, String msg, Throwable throwable);
}
