package com.kwai.chat.components.clogic.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pools for background work; urgent tasks get their own pool so that they never wait
 * behind ordinary ones.
 */
public class AsyncTaskManager {

    private static final ExecutorService URGENT_EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService NORMAL_EXECUTOR = Executors.newFixedThreadPool(2);

    public static void submitUrgentTask(Runnable task) {
        URGENT_EXECUTOR.execute(task);
    }

    public static void submitTask(Runnable task) {
        NORMAL_EXECUTOR.execute(task);
    }
}
