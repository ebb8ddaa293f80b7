package com.dalrario.kwik.status.friend.util;

import com.dalrario.util.task.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single worker with an unbounded queue, so tasks run one at a time in submission order.
 */
public final class UploadedStatusExecutor {
    private ThreadPoolExecutor executor;

    private static final class Holder {
        static final UploadedStatusExecutor INSTANCE = new UploadedStatusExecutor();
    }

    private UploadedStatusExecutor() {
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("UploadedStatusManager"));
        // The idle worker exits after 60 ms, and the next execute starts a fresh thread.
        this.executor.allowCoreThreadTimeOut(true);
    }

    public static UploadedStatusExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
