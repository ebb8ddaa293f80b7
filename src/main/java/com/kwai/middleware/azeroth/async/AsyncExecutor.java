package com.kwai.middleware.azeroth.async;

import java.util.concurrent.Future;

/**
 * Longer background work of the middleware's SDKs, such as uploads.
 */
public final class AsyncExecutor {

    private AsyncExecutor() {
    }

    public static Future<?> submit(Runnable runnable) {
        return Async.submit(runnable);
    }
}
