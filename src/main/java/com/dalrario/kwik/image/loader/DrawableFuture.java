/*
 * Turns a LoadCallback result into a blocking Future: onLoaded stores the drawable, sets done and
 * wakes every waiter, while get and awaitDrawable wait on the same monitor until then or until a
 * timeout. A null drawable counts as a finished result. Cancellation is not supported.
 */
package com.dalrario.kwik.image.loader;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DrawableFuture implements LoadCallback, Future {

    private Drawable drawable;
    private boolean done = false;

    public Object get() throws InterruptedException {
        return awaitDrawable();
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return awaitDrawable(timeout, unit);
    }

    private DrawableFuture() {
    }

    public static DrawableFuture create() {
        return new DrawableFuture();
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    public Drawable awaitDrawable() throws InterruptedException {
        try {
            // A zero wait has no time limit under Object.wait.
            return waitForDrawable(0);
        } catch (TimeoutException impossible) {
            throw new AssertionError(impossible);
        }
    }

    public Drawable awaitDrawable(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // Other units are converted to milliseconds, so 2 seconds becomes 2000; 0 means waiting
        // without limit.
        return waitForDrawable(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized Drawable waitForDrawable(long timeoutMs) throws InterruptedException, TimeoutException {
        if (done) {
            return drawable;
        }
        // wait releases the monitor so onLoaded can enter; waking without done set is reported as
        // a timeout.
        wait(timeoutMs);
        if (!done) {
            throw new TimeoutException();
        }
        return drawable;
    }

    @Override
    public synchronized void onLoaded(Drawable drawable) {
        done = true;
        this.drawable = drawable;
        notifyAll();
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
