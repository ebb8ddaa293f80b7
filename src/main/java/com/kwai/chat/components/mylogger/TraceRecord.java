package com.kwai.chat.components.mylogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One pooled log line on its way to the log thread; isIdle marks whether the pool may hand it out
 * again.
 */
class TraceRecord {
  int level;
  String tag;
  String message;
  Throwable throwable;
  String threadName;
  int threadId;
  long timestamp;
  AtomicBoolean isIdle = new AtomicBoolean(true);

  void update(int level, String tag, String message, Throwable throwable, String threadName,
      int threadId, long timestamp) {
    this.level = level;
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
    this.threadName = threadName;
    this.threadId = threadId;
    this.timestamp = timestamp;
  }

  void recycle() {
    tag = null;
    message = null;
    throwable = null;
    threadName = null;
    isIdle.set(true);
  }
}
