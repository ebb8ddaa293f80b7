package com.kwai.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Where and how FileTracer2 writes: one folder of files named by day and part, e.g.
 * "2024-05-01.0.main.log"; a part that reaches maxFileSize is followed by the next one.
 */
public class FileTracerConfig2 {

  private final File rootFolder;
  /**
   * Most files kept in the folder; cleanup deletes the oldest beyond it.
   */
  private final int maxFileCount;
  private final int maxFileSize;
  private volatile int maxBufferSize;
  private final String threadName;
  private volatile long flushInterval;
  private final int threadPriority;
  private final String fileSuffix;
  private final long retentionMillis;

  public FileTracerConfig2(File rootFolder, int maxFileCount, int maxFileSize, int maxBufferSize,
                           String threadName, long flushInterval, int threadPriority,
                           String fileSuffix, long retentionMillis) {
    this.rootFolder = rootFolder;
    this.maxFileCount = maxFileCount;
    this.maxFileSize = maxFileSize;
    this.maxBufferSize = maxBufferSize;
    this.threadName = threadName;
    this.flushInterval = flushInterval;
    this.threadPriority = threadPriority;
    this.fileSuffix = fileSuffix;
    this.retentionMillis = retentionMillis;
  }

  public File getRootFolder() {
    return rootFolder;
  }

  public int getMaxBufferSize() {
    return maxBufferSize;
  }

  public void setMaxBufferSize(int maxBufferSize) {
    this.maxBufferSize = maxBufferSize;
  }

  public long getFlushInterval() {
    return flushInterval;
  }

  public void setFlushInterval(long flushInterval) {
    this.flushInterval = flushInterval;
  }

  public String getThreadName() {
    return threadName;
  }

  public int getThreadPriority() {
    return threadPriority;
  }

  /**
   * Today's first part that is still under maxFileSize.
   */
  public File getCurrentFile() {
    if (!rootFolder.exists()) {
      rootFolder.mkdirs();
    }
    String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    for (int part = 0; ; part++) {
      File file = new File(rootFolder, day + "." + part + fileSuffix);
      if (!file.exists() || file.length() < maxFileSize) {
        return file;
      }
    }
  }

  /**
   * Deletes this tracer's files older than the retention time, then the oldest beyond
   * maxFileCount.
   */
  public void cleanup() {
    File[] files = rootFolder.listFiles((dir, name) -> name.endsWith(fileSuffix));
    if (files == null) {
      return;
    }
    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    long oldest = System.currentTimeMillis() - retentionMillis;
    for (int i = 0; i < files.length; i++) {
      if (i >= maxFileCount || files[i].lastModified() < oldest) {
        files[i].delete();
      }
    }
  }
}
