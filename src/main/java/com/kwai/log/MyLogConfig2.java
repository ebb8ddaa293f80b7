/*
 * Holds the settings MyLog2.init reads: the output switches, logcat tag, root folder and the
 * limits for file size, buffering, flushing and retention. Setters return this so calls can be
 * chained. In debug mode the constructor asserts a non-null folder and a non-empty tag; otherwise
 * a null tag is replaced by the string "empty".
 */
package com.kwai.log;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.File;

import com.kwai.logger.utils.OptionalValue;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

public class MyLogConfig2 {
  /************ basic configs ************/
  private boolean fileEnabled = true;
  private boolean logcatEnabled = true;
  private String logcatTag;
  /************ extra configs ************/
  private int levelMask = 63;
  /**
   * Three days.
   */
  private long retentionMillis = DateUtils.DAY_IN_MILLIS * 3;
  private String fileSuffix = ".log";
  private int maxFileSize = 1024 * 1024;
  private int bufferLimit = 36;
  private int bufferSize = 1024 * 4;
  /**
   * 3 * 5 * 1000 is 15000 ms, fifteen seconds.
   */
  private int flushIntervalMillis = 3 * 5 * 1000;
  private File rootFolder;



  /************ constructor ************/
  public MyLogConfig2(File rootFolder, String logcatTAG) {
    // Outside debug mode a null folder passes here and is rejected later by MyLog2.init.
    if (AzerothAnalyticsClient.getInstance().isDebugMode()) {
      Assertions.check(rootFolder != null, "WTF! logFileRootFolder is null");
    }

    if (AzerothAnalyticsClient.getInstance().isDebugMode()) {
      Assertions.check(!TextUtils.isEmpty(logcatTAG), "WTF! logcatTAG is empty");
    } else {
      logcatTAG = OptionalValue.fromNullable(logcatTAG).or("empty");
    }

    this.rootFolder = rootFolder;
    this.logcatTag = logcatTAG;
  }

  public boolean isFileEnabled() {
    return fileEnabled;
  }

  public boolean isLogcatEnabled() {
    return logcatEnabled;
  }

  public String getTag() {
    return logcatTag;
  }

  /**
   * 根据levelMask确定内容是否输出
   */
  public int getLevelMask() {
    return levelMask;
  }

  public MyLogConfig2 setLevelMask(int levelMask) {
    this.levelMask = levelMask;
    return this;
  }

  public long getRetentionMillis() {
    return retentionMillis;
  }

  public MyLogConfig2 setRetentionMillis(long retentionMillis) {
    this.retentionMillis = retentionMillis;
    return this;
  }

  public String getFileSuffix() {
    return fileSuffix;
  }

  public int getMaxFileSize() {
    return maxFileSize;
  }

  public MyLogConfig2 setMaxFileSize(int maxFileSize) {
    this.maxFileSize = maxFileSize;
    return this;
  }

  public int getBufferLimit() {
    return bufferLimit;
  }

  public MyLogConfig2 setBufferLimit(int bufferLimit) {
    this.bufferLimit = bufferLimit;
    return this;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public int getFlushIntervalMillis() {
    return flushIntervalMillis;
  }

  public File getRootFolder() {
    return rootFolder;
  }

}
