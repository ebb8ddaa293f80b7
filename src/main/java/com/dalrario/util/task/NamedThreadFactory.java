package com.dalrario.util.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} implementation with more information.
 */
public class NamedThreadFactory implements ThreadFactory {
  private static final AtomicInteger poolNumber = new AtomicInteger(1);
  private final ThreadGroup group;
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  private final String namePrefix;

  /**
   * Each factory takes the next global pool number, so thread names read
   * "KWIK-<whatFor>-<pool>-<thread>", e.g. "KWIK-db-3-1".
   */
  public NamedThreadFactory(String whatFor) {
    SecurityManager s = System.getSecurityManager();
    this.group = s != null? s.getThreadGroup(): Thread.currentThread()
      .getThreadGroup();
    this.namePrefix = "KWIK-" + whatFor + "-" + poolNumber.getAndIncrement() +
          "-";
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = new Thread(this.group, r, this.namePrefix +
          this.threadNumber.getAndIncrement(), 0L);
    // New threads inherit daemon status and priority from the creating thread; these reset them to
    // non-daemon and normal priority.
    if(t.isDaemon()) {
      t.setDaemon(false);
    }

    if(t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }

    return t;
  }
}
