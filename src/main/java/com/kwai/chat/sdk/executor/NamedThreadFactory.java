/*
 * Creates pool threads named prefix-poolNumber-threadNumber; for example, the first thread of the
 * first factory built with "io" is named io-1-1. Each task is wrapped so that, once running, it
 * sets its own thread to Android's background priority. The Java thread itself is forced to
 * non-daemon with normal priority. The pool number is shared across all instances, while the
 * thread number counts per instance.
 */
package com.kwai.chat.sdk.executor;

import com.kwai.chat.components.mylogger.MyLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为线程池配置名字，并记录线程池的优先级
 */
public class NamedThreadFactory implements ThreadFactory {

    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        SecurityManager s = System.getSecurityManager();
        // Threads join the security manager's group when one is installed, otherwise the group of
        // the thread that constructs the factory.
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix + "-" +
                poolNumber.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // record the priority of this pool
        r = new PriorityRunnable(r, android.os.Process.THREAD_PRIORITY_BACKGROUND);

        Thread t = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }

    static void logError(Throwable e) {
        MyLog.e(e);

    }

    class PriorityRunnable implements Runnable {
        final Runnable target;
        final int priority;

        PriorityRunnable(Runnable runnable, int priority) {
            this.target = runnable;
            this.priority = priority;
        }

        @Override
        public void run() {
            // Applied inside run, on the pool thread itself, because this call changes the
            // priority of the calling thread.
            android.os.Process.setThreadPriority(priority);
            Runnable r = this.target;
            if (r != null) {
                r.run();
            }
        }
    }
}
