/*
 * Runs a listener's onEvent away from the main thread: a call from any other thread runs it at
 * once on that thread, and a call from the main thread queues it on a shared cached pool.
 */
package com.dalrario.kwik.mvps.event.poster;

import android.os.Looper;

import com.dalrario.kwik.mvps.event.Presenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 1. MainThread 调度到 SubThread
 * 2. SubThread  调度到 SubThread
 */
public final class BackgroundThreadPoster implements Poster {

    private static final AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * Pool threads are created on demand and named with a rising counter, starting at
     * KWIK-BackgroundThreadPoster-0.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(BackgroundThreadPoster::newThread);

    private static Thread newThread(Runnable r) {
        return new Thread(r, "KWIK-BackgroundThreadPoster-" + threadCounter.getAndIncrement());
    }

    @Override
    public <T> void post(final Presenter<T> listener, final T event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            listener.onEvent(event);
        } else {
            executor.submit(() -> notifyListener(listener, event));
        }
    }

    private static void notifyListener(Presenter listener, Object event) {
        listener.onEvent(event);
    }

}
