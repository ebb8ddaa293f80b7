/*
 * Runs background work on a fixed pool of ten threads through submit. Each pool gets its own
 * PriorityThreadFactory, which names threads by pool and thread number, makes them non-daemon at
 * normal Java priority, and wraps each thread's body so it lowers the OS priority to background
 * and prints any exception that escapes.
 */
package com.kwai.android.foundation.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
  private static final ExecutorService cachedPool =
      Executors.newCachedThreadPool(new PriorityThreadFactory());

  private static final ExecutorService fixedPool =
      Executors.newFixedThreadPool(10, new PriorityThreadFactory());

  /**
   * The returned Future holds any exception the task throws, and get() rethrows it.
   */
  public static Future<?> submit(Runnable runnable) {
    return fixedPool.submit(runnable);
  }

  private static class PriorityThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories and read once per constructor, so the cached pool's factory, built
     * first in static order, gets 1 and the fixed pool's factory gets 2.
     */
    private static final AtomicInteger poolCount = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadCount;
    private final String namePrefix;

    public PriorityThreadFactory() {
      this.threadCount = new AtomicInteger(1);
      SecurityManager s = System.getSecurityManager();
      this.group =
          s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      this.namePrefix = "apppool:" + poolCount.getAndIncrement() + "-threadnumber:";
    }

    public Thread newThread(Runnable runnable) {
      // The runnable here is the executor's worker loop, so background priority is applied once
      // when the thread starts, not once per task; stack size 0 leaves the VM default.
      Thread t = new Thread(this.group, () ->
          runWithPriority(runnable), this.namePrefix + this.threadCount.getAndIncrement(), 0L);
      // New threads inherit daemon status and priority from the creating thread, so both are
      // reset.
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }

    // Runs the task at background priority and swallows its exceptions.
    private static void runWithPriority(Runnable r) {
      // Lowers the Linux thread priority of the worker, separately from the Java priority set
      // on the thread.
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      try {
        r.run();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
