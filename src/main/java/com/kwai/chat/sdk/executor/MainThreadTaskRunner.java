/*
 * Lazily builds a shared pool and hands it out through getExecutor; submit2 is a submit that logs
 * failures and returns null instead of throwing. The main pool keeps 2 core threads, grows to 4,
 * and queues at most 4 tasks. When all 4 threads are busy and the queue is full, the rejection
 * handler forwards the task to a single-thread backup pool with an unbounded queue. Both pools let
 * idle core threads time out.
 */
package com.kwai.chat.sdk.executor;

import com.kwai.chat.components.mylogger.MyLog;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 公共线程池，如果需要独立线程池，请根据需要开
 */
public class MainThreadTaskRunner {

    private static ThreadPoolExecutor executor;
    /**
     * Set last in initExecutors, after both pools exist; the check inside the synchronized method
     * means only the first call builds the pools.
     */
    private static volatile boolean initialized = false;

    public static ThreadPoolExecutor getExecutor() {
        initExecutors();
        return executor;
    }

    private static synchronized void initExecutors() {
        if (initialized) {
            return;
        }
        // One thread with an unbounded queue, so overflow from the main pool waits here instead of
        // being dropped.
        final ThreadPoolExecutor executorBackup = new ThreadPoolExecutor(1, 1,
                15L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                createThreadFactory("backup", Thread.NORM_PRIORITY));
        executorBackup.allowCoreThreadTimeOut(true);

        //rejectedExecutionHandler将工作放入备份线程池
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                executorBackup.execute(r);

                MyLog.v("Thread pool executor: reject work, put into backup pool");
            }
        };

        // Example: with 4 long tasks running and 4 more waiting, a ninth submission is rejected
        // here and runs on the backup pool.
        executor = new ThreadPoolExecutor(2, 4,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(4),
                createThreadFactory("network", Thread.NORM_PRIORITY),
                rejectedExecutionHandler);
        executor.allowCoreThreadTimeOut(true);

        initialized = true;
    }

    private static ThreadFactory createThreadFactory(
            final String name, final int priority) {
        return new ThreadFactory() {

            // Counter used only for thread names; each factory starts at 1, giving names such as
            // threadpool-network-1.
            int c = 0;

            @Override
            public Thread newThread(Runnable r) {
                c++;
                Thread thread = new Thread(r, String.format("threadpool-%s-%d", name, c));
                thread.setDaemon(false);
                thread.setPriority(priority);
                return thread;
            }
        };
    }

    /**
     * submit 不抛错
     */
    public static Future<?> submit2(Runnable runnable) {
        try {
            // Any exception thrown by submit is logged and turned into a null return, so callers
            // must check the returned Future for null.
            return MainThreadTaskRunner.getExecutor().submit(runnable);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return null;

    }
}
