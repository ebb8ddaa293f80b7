package com.kwai.middleware.azeroth.async;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work of the middleware's SDKs: a shared pool for short tasks, and named pools for
 * SDKs that keep their own.
 */
public final class Async {
    private static final ThreadPoolExecutor SHARED = newThreadPool("azeroth-async", 4);

    private Async() {
    }

    public static Future<?> submit(Runnable runnable) {
        return SHARED.submit(runnable);
    }

    /**
     * Up to the given number of threads, named after the pool; idle ones end after a minute.
     */
    public static ThreadPoolExecutor newThreadPool(String name, int size) {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
