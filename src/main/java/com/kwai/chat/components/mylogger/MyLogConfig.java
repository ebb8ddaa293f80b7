/*
 * Holds the settings MyLog reads: level, file keep period, extension, block size and count, flush
 * buffer size and time threshold, the two tracer switches, the logcat tag and the log folder. The
 * constructor checks with MyAssert.forceAssert that the folder is non-null and the tag non-empty,
 * and neither has a setter. MyLog keeps the instance given to init() and reads it on the log
 * thread, so changes meant to reach running tracers go through MyLog's setters, which post the
 * matching message.
 */
package com.kwai.chat.components.mylogger;

import android.text.TextUtils;

import java.io.File;

public class MyLogConfig {
    private int logLevel = 63;


    /**
     * 72 hours in milliseconds: 72 × 1000 × 60 × 60 = 259,200,000; the final long factor makes the
     * product a long.
     */
    private long fileKeepPeriod = 72 * 1000 * 60 * 60L;
    /**
     * Appended after "." and the process prefix at init, so the main process gets ".main.log".
     */
    private String fileExt = ".log";
    /**
     * 1024 × 1024 = 1,048,576.
     */
    private int fileBlockSize = 1024 * 1024;
    private int maxFileBlockCount = 36;
    private int flushBuffSize = 4096;
    private int flushTimeThreshold = 15000;
    private boolean enableFileTracer = true;
    private boolean enableLogcatTracer = true;
    private String logcatTAG;
    private File logFileRootFolder;

    public MyLogConfig(File logFileRootFolder, String logcatTAG) {
        MyAssert.forceAssert(logFileRootFolder != null, "WTF! logFileRootFolder is null");
        MyAssert.forceAssert(!TextUtils.isEmpty(logcatTAG), "WTF! logcatTAG is empty");

        this.logFileRootFolder = logFileRootFolder;
        this.logcatTAG = logcatTAG;
    }

    public boolean isEnableFileTracer() {
        return enableFileTracer;
    }

    public MyLogConfig setEnableFileTracer(boolean enableFileTracer) {
        this.enableFileTracer = enableFileTracer;
        return this;
    }

    public boolean isEnableLogcatTracer() {
        return enableLogcatTracer;
    }

    public MyLogConfig setEnableLogcatTracer(boolean enableLogcatTracer) {
        this.enableLogcatTracer = enableLogcatTracer;
        return this;
    }

    public String getLogcatTAG() {
        return logcatTAG;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public MyLogConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public long getFileKeepPeriod() {
        return fileKeepPeriod;
    }

    public MyLogConfig setFileKeepPeriod(long fileKeepPeriod) {
        this.fileKeepPeriod = fileKeepPeriod;
        return this;
    }

    public String getFileExt() {
        return fileExt;
    }

    public MyLogConfig setFileExt(String fileExt) {
        this.fileExt = fileExt;
        return this;
    }

    public int getFileBlockSize() {
        return fileBlockSize;
    }

    public MyLogConfig setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
        return this;
    }

    public int getMaxFileBlockCount() {
        return maxFileBlockCount;
    }

    public MyLogConfig setMaxFileBlockCount(int maxFileBlockCount) {
        this.maxFileBlockCount = maxFileBlockCount;
        return this;
    }

    public int getFlushBuffSize() {
        return flushBuffSize;
    }

    /**
     * Unlike most setters this returns void, so it cannot be chained; the same holds for
     * setFlushTimeThreshold.
     */
    public void setFlushBuffSize(int flushBuffSize) {
        this.flushBuffSize = flushBuffSize;
    }

    public int getFlushTimeThreshold() {
        return flushTimeThreshold;
    }

    public void setFlushTimeThreshold(int flushTimeThreshold) {
        this.flushTimeThreshold = flushTimeThreshold;
    }

    public File getLogFileRootFolder() {
        return logFileRootFolder;
    }
}
