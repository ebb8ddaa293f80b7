package com.kwai.chat.components.mylogger;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Buffers formatted traces in memory and writes them on its thread, when the buffer passes
 * maxBufferSize or every flushInterval ms, to rootFolder/yyyyMMdd/N + fileExt.
 */
public class FileTracer extends Tracer implements Handler.Callback {
    private static final int MSG_FLUSH = 1024;
    private static final String DAY_PATTERN = "yyyyMMdd";

    private final FileTracerConfig config;
    private final HandlerThread thread;
    private final boolean ownThread;
    private final Handler handler;
    private final SafeStringQueue bufferA = new SafeStringQueue();
    private final SafeStringQueue bufferB = new SafeStringQueue();
    private volatile SafeStringQueue writeBuffer = bufferA;
    private final char[] charBuffer = new char[1024];
    private volatile int maxBufferSize;
    private volatile long flushInterval;
    private volatile long fileKeepPeriod;
    private volatile boolean isFlushing;

    public FileTracer(FileTracerConfig config) {
        this(TraceLevel.ALL, true, TraceFormat.DEFAULT, config, null);
    }

    public FileTracer(int level, boolean enable, TraceFormat format, FileTracerConfig config,
            HandlerThread thread) {
        super(level, enable, format);
        this.config = config;
        this.maxBufferSize = config.getMaxBufferSize();
        this.flushInterval = config.getFlushInterval();
        this.fileKeepPeriod = config.getKeepPeriod();
        if (thread == null) {
            thread = new HandlerThread(config.getThreadName(), config.getPriority());
            thread.start();
            ownThread = true;
        } else {
            ownThread = false;
        }
        this.thread = thread;
        this.handler = new Handler(thread.getLooper(), this);
        prepareNextFlush();
        cleanExpiredFiles();
    }

    @Override
    protected void doTrace(int level, String threadName, int threadId, long time, String tag,
            String msg, Throwable tr) {
        doTrace(getTraceFormat().formatTrace(level, threadName, threadId, time, tag, msg, tr));
    }

    @Override
    protected void doTrace(String formattedTrace) {
        if (writeBuffer.addToBuffer(formattedTrace) >= maxBufferSize) {
            flush();
        }
    }

    /** Writes what is buffered now, on the tracer's thread. */
    public void flush() {
        if (handler.hasMessages(MSG_FLUSH)) {
            handler.removeMessages(MSG_FLUSH);
        }
        handler.sendEmptyMessage(MSG_FLUSH);
    }

    public void quit() {
        handler.removeMessages(MSG_FLUSH);
        flushBuffer();
        if (ownThread) {
            thread.quit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_FLUSH) {
            flushBuffer();
            prepareNextFlush();
            return true;
        }
        return false;
    }

    private void prepareNextFlush() {
        handler.sendEmptyMessageDelayed(MSG_FLUSH, flushInterval);
    }

    private synchronized void flushBuffer() {
        if (isFlushing) {
            return;
        }
        isFlushing = true;
        SafeStringQueue toWrite = writeBuffer;
        writeBuffer = toWrite == bufferA ? bufferB : bufferA;
        Writer writer = null;
        try {
            if (toWrite.getBufferSize() > 0) {
                writer = new FileWriter(getCurrentFile(), true);
                toWrite.writeAndFlush(writer, charBuffer);
            }
        } catch (IOException ignore) {
        } finally {
            toWrite.clear();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignore) {
                }
            }
            isFlushing = false;
        }
    }

    /** The last block of today's folder, or the next one once it has reached blockSize. */
    File getCurrentFile() {
        File dayFolder = new File(config.getRootFolder(), dayName(System.currentTimeMillis()));
        if (!dayFolder.exists()) {
            dayFolder.mkdirs();
        }
        int index = 0;
        File file = new File(dayFolder, index + config.getFileExt());
        while (file.exists() && file.length() >= config.getBlockSize()) {
            index++;
            file = new File(dayFolder, index + config.getFileExt());
        }
        if (index >= config.getMaxBlockCount()) {
            // All blocks are full: start over from the first one.
            file = new File(dayFolder, "0" + config.getFileExt());
            file.delete();
        }
        return file;
    }

    private static String dayName(long time) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(time);
    }

    /** Deletes the day folders older than the keep period. */
    void cleanExpiredFiles() {
        File[] days = config.getRootFolder() == null ? null : config.getRootFolder().listFiles();
        if (days == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - fileKeepPeriod;
        for (File day : days) {
            if (day.isDirectory() && day.lastModified() < oldest) {
                deleteFolder(day);
            }
        }
    }

    /**
     * Keeps only the day folders of today minus each of retentionDays (0 is today) and deletes the
     * others.
     */
    public void cleanAllNonRetentionDays(int[] retentionDays) {
        Set<String> kept = new HashSet<>();
        if (retentionDays != null) {
            for (int day : retentionDays) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -day);
                kept.add(dayName(calendar.getTimeInMillis()));
            }
        }
        File[] days = config.getRootFolder() == null ? null : config.getRootFolder().listFiles();
        if (days == null) {
            return;
        }
        for (File day : days) {
            if (day.isDirectory() && !kept.contains(day.getName())) {
                deleteFolder(day);
            }
        }
    }

    private static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    public void setMaxBufferSize(int maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public void setFileKeepPeriod(long fileKeepPeriod) {
        this.fileKeepPeriod = fileKeepPeriod;
    }
}
