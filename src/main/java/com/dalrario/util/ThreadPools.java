/*
 * Creates the shared executors once, when the class is first loaded: a fixed pool for HTTP work, a
 * cached pool for I/O and a single-thread executor. IO_EXECUTOR and HTTP_EXECUTOR are the same
 * instances as ioExecutor and httpExecutor.
 */
package com.dalrario.util;

import com.dalrario.util.task.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ExecutorService ioExecutor;
    public static final ExecutorService httpExecutor;
    public static final ExecutorService IO_EXECUTOR;
    public static final ExecutorService HTTP_EXECUTOR;
    /** One thread, for housekeeping that may wait its turn. */
    public static final ExecutorService BACKGROUND =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("background-thread"));

    static {
        int maxHttpThreadNumber = 8;
        // Core and maximum size are both 8 and the queue is unbounded, so tasks beyond eight
        // running ones wait in the queue instead of adding threads.
        httpExecutor = new ThreadPoolExecutor(maxHttpThreadNumber, maxHttpThreadNumber,
                60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("http-thread"));
        ioExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("io-thread"));
        IO_EXECUTOR = ioExecutor;
        HTTP_EXECUTOR = httpExecutor;
    }
}
