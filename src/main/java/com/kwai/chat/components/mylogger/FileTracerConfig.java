package com.kwai.chat.components.mylogger;

import java.io.File;

/**
 * Where and how a FileTracer writes: one folder per day under rootFolder, each holding up to
 * maxBlockCount block files of at most blockSize bytes.
 */
public class FileTracerConfig {
    private final File rootFolder;
    private final int maxBlockCount;
    private final int blockSize;
    private final int maxBufferSize;
    private final String threadName;
    private final long flushInterval;
    private final int priority;
    private final String fileExt;
    private final long keepPeriod;

    public FileTracerConfig(File rootFolder, int maxBlockCount, int blockSize, int maxBufferSize,
            String threadName, long flushInterval, int priority, String fileExt, long keepPeriod) {
        this.rootFolder = rootFolder;
        this.maxBlockCount = maxBlockCount;
        this.blockSize = blockSize;
        this.maxBufferSize = maxBufferSize;
        this.threadName = threadName;
        this.flushInterval = flushInterval;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }

    public File getRootFolder() {
        return rootFolder;
    }

    public int getMaxBlockCount() {
        return maxBlockCount;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getMaxBufferSize() {
        return maxBufferSize;
    }

    public String getThreadName() {
        return threadName;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public int getPriority() {
        return priority;
    }

    public String getFileExt() {
        return fileExt;
    }

    public long getKeepPeriod() {
        return keepPeriod;
    }
}
