package com.kwai.middleware.azeroth.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work that must keep its order, such as writing configs to disk, one task after another.
 */
public final class BackgroundTasks {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "azeroth-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundTasks() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
