/*
 * Base class for log outputs: logWithThread extracts the thread's name and id, dispatch filters by
 * the enabled flag and level mask, and subclasses implement writeEntry and writeLine. The mask and
 * flag are volatile so a change made on one thread is seen by loggers on others.
 */
package com.kwai.log;

public abstract class Tracer {
  private volatile int levelMask = 63;
  private volatile boolean enabled = true;
  private LogFormatter formatter = LogFormatter.DEFAULT;

  public Tracer(int levelMask, boolean enabled, LogFormatter formatter) {
    setLevelMask(levelMask);
    setEnabled(enabled);
    setFormatter(formatter);
  }

  public Tracer() {
    this(63, true, LogFormatter.DEFAULT);
  }

  public void logWithThread(int level, Thread thread,
                            long now, String tag, String subTag, String msg) {
    // A null thread yields a null name and id -1; LogFormatter then prints N/A.
    dispatch(level,
        thread != null ? thread.getName() : null,
        thread != null ? thread.getId() : -1L,
        now,
        tag,
        subTag,
        msg);
  }

  public void dispatch(int level, String threadName, long threadId,
                       long now, String tag, String subTag, String msg) {
    // Returns before any formatting, so filtered entries cost no string building.
    if (!isEnabled() || !LogLevels.isEnabled(levelMask, level)) {
      return;
    }

    try {
      writeEntry(level, threadName, threadId, now, tag, subTag, msg);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  protected abstract void writeEntry(int level, String threadName, long threadId,
                                     long now, String tag, String subTag, String msg);

  protected abstract void writeLine(String line);

  public void setLevelMask(int levelMask) {
    this.levelMask = levelMask;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public LogFormatter getFormatter() {
    return formatter;
  }

  public void setFormatter(LogFormatter formatter) {
    this.formatter = formatter;
  }
}
