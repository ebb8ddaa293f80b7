/*
 * Buffers formatted log lines in memory and writes them to a file on one background HandlerThread
 * shared by every instance. Callers on any thread append to the active LogBuffer. writeLine either
 * posts an immediate MSG_FLUSH when the buffer reaches the configured size or schedules a delayed
 * one after the flush interval. On the background thread doFlush swaps the two buffers, so new
 * lines keep landing in the other buffer while the old one is copied through charBuffer into the
 * writer under a file lock, then cleared. getWriter reopens the stream in append mode when the
 * config names a different file or the old one is gone or read-only.
 */
package com.kwai.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 双缓冲的文件Tracer，在后台线程中把日志写入文件
 */
public class FileTracer2
    extends Tracer
    implements Handler.Callback {
  private static final int MSG_FLUSH = 100;
  private static final int MSG_SET_MAX_BUFFER_SIZE = 101;
  private static final int MSG_SET_FLUSH_INTERVAL = 102;

  /**
   * Guards lazy creation of the single static HandlerThread that every FileTracer2 instance posts
   * its messages to.
   */
  private static final Object sLock = new Object();
  private static HandlerThread sThread;

  /**
   * True only while doFlush runs; a nested flush on the same thread returns at once instead of
   * swapping buffers mid-write.
   */
  private volatile boolean flushing = false;

  private OutputStreamWriter writer;
  private FileTracerConfig2 config;
  /**
   * The two buffers trade roles: writers append to activeBuffer while doFlush drains
   * flushingBuffer, and swapBuffers exchanges the references.
   */
  private volatile LogBuffer bufferA, bufferB;
  private volatile LogBuffer activeBuffer, flushingBuffer;
  private File file;
  private FileChannel channel;
  /**
   * Scratch array of 8192 chars that LogBuffer.writeTo fills before each write call; only doFlush
   * on the background thread uses it.
   */
  private char[] charBuffer;
  private final int configHash;
  private Handler handler;

  public FileTracer2(int levelMask, boolean enabled, LogFormatter formatter, FileTracerConfig2 config) {
    super(levelMask, enabled, formatter);

    this.setConfig(config);

    configHash = getConfig().getRootFolder().hashCode();
    bufferA = new LogBuffer();
    bufferB = new LogBuffer();

    activeBuffer = bufferA;
    flushingBuffer = bufferB;

    charBuffer = new char[8192];
    // Opens the writer for the config's current file now; doFlush calls getWriter again and reuses
    // this writer while the file is unchanged.
    getWriter();

    initHandler();

    // Runs the config's cleanup once, 15 seconds after construction, on the shared background
    // thread.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        getConfig().cleanup();
      }
    }, 15 * 1000);
  }

  private void initHandler() {
    synchronized (sLock) {
      if (sThread == null) {
        sThread = new HandlerThread(getConfig().getThreadName(), getConfig().getThreadPriority());
        sThread.start();
      }
    }

    // Binds this instance's Handler to the shared looper, so the messages of all instances run one
    // after another on that thread.
    if (sThread.isAlive()) {
      handler = new Handler(sThread.getLooper(), this);
    }
  }

  /**
   * Drops any pending delayed flush and posts one to run as soon as possible, so a full buffer
   * does not wait out the interval.
   */
  public void requestFlush() {
    if (handler.hasMessages(MSG_FLUSH)) {
      handler.removeMessages(MSG_FLUSH);
    }
    handler.sendEmptyMessage(MSG_FLUSH);
  }

  @Override
  protected void writeEntry(int level, String threadName, long threadId, long now, String tag, String subTag,
                            String msg) {
    String line = getFormatter().format(level, threadName, threadId, now, tag, subTag, msg);
    writeLine(line);
  }

  @Override
  protected void writeLine(String line) {
    activeBuffer.append(line);

    // Example: with a maximum of 4096, a line that brings the buffer to 4100 chars flushes now; a
    // smaller total only schedules a delayed flush if none is pending.
    if (activeBuffer.getSize() >= getConfig().getMaxBufferSize()) {
      requestFlush();
    } else if (!handler.hasMessages(MSG_FLUSH)) {
      scheduleFlush();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Every case runs on the background thread, as doFlush requires; each settings change flushes
    // first so lines already buffered are written before the new value applies.
    switch (msg.what) {
      case MSG_FLUSH:
        try {
          doFlush();
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_FLUSH", e);
        }
        // Re-arms the periodic flush; scheduleFlush posts nothing when the active buffer is empty,
        // so an idle tracer stops waking up.
        scheduleFlush();
        break;
      case MSG_SET_MAX_BUFFER_SIZE:
        try {
          doFlush();
          this.config.setMaxBufferSize(msg.arg1);
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_SET_MAX_BUFFER_SIZE", e);
        }
        break;
      case MSG_SET_FLUSH_INTERVAL:
        try {
          doFlush();
          this.config.setFlushInterval(msg.arg1);
        } catch (Throwable e) {
          Log.e("FileTracer", "MSG_SET_FLUSH_INTERVAL", e);
        }
        scheduleFlush();
        break;
      default:
        break;
    }
    return true;
  }

  private void scheduleFlush() {
    // Example: with a 15000 ms interval and 200 chars buffered, a flush is posted 15 seconds out;
    // with 0 chars nothing is posted.
    if (activeBuffer.getSize() > 0) {
      handler.sendEmptyMessageDelayed(MSG_FLUSH, getConfig().getFlushInterval());
    }
  }


  // 只在写文件线程中执行：交换缓冲区并把待写缓冲区写入文件
  private void doFlush() {
    // Calls from any other thread do nothing, so buffers, writer and charBuffer are flushed by one
    // thread only.
    if (Thread.currentThread() != sThread) {
      return;
    }

    if (flushing) {
      return;
    }
    flushing = true;

    // Swapping first lets callers keep appending to the other buffer while this one is written
    // out.
    swapBuffers();

    FileLock lock = null;
    try {
      Writer w = getWriter();
      if (w != null) {
        // FileChannel.lock takes an exclusive lock on the whole file and blocks until other
        // holders release it.
        if (channel != null) {
          lock = channel.lock();
        }

        flushingBuffer.writeTo(w, charBuffer);
      }
    } catch (Exception e) {
      Log.e("FileTracer", "flushBuffer", e);
    } finally {
      try {
        if (lock != null) {
          lock.release();
        }
      } catch (Exception e) {
        Log.e("FileTracer", "flushBuffer", e);
      }

      // Cleared even when writing failed, so lines from a failed write are dropped rather than
      // retried.
      flushingBuffer.clear();
    }

    flushing = false;
  }

  // 文件变更或不可写时重新打开写入流
  private Writer getWriter() {
    // A reopen happens when the known file was deleted or became unwritable, or when the config
    // names a different non-null file; if opening throws, null is returned and doFlush skips the
    // write.
    File writeTo = getConfig().getCurrentFile();
    boolean needChange = file != null && (!file.exists() || !file.canWrite());

    if (needChange || writeTo != null && !writeTo.equals(file)) {
      file = writeTo;
      closeWriter();

      try {
        FileOutputStream fos = new FileOutputStream(file, true);
        channel = fos.getChannel();
        writer = new OutputStreamWriter(fos);
      } catch (IOException e) {
        return null;
      }
    }

    return writer;
  }

  private void closeWriter() {
    try {
      if (writer != null) {
        channel = null;
        writer.flush();
        writer.close();
      }
    } catch (Exception e) {
      Log.e("FileTracer", "closeFileWriter", e);
    }
  }

  private void swapBuffers() {
    // Synchronized on this so the two reference assignments change together.
    synchronized (this) {
      if (activeBuffer == bufferA) {
        activeBuffer = bufferB;
        flushingBuffer = bufferA;
      } else {
        activeBuffer = bufferA;
        flushingBuffer = bufferB;
      }
    }
  }

  public FileTracerConfig2 getConfig() {
    return config;
  }

  public void setConfig(FileTracerConfig2 config) {
    this.config = config;
  }
}
