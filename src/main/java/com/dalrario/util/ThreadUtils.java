/*
 * Runs a Callable on the UI thread and blocks the calling thread until it finishes, then returns
 * its result. On the main thread the callable runs directly, since waiting there for work posted
 * to the same thread would never end. Exceptions are printed, and the result is then null.
 */
package com.dalrario.util;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    public static <T> T callAndWait(final Callable<T> callable) {
        return callAndWait(callable, 0);
    }

    public static <T> T callAndWait(final Callable<T> callable, long timeout) {
        if (ThreadUtils2.isMainThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        final Ref<T> result = new Ref<>();
        final CountDownLatch latch = new CountDownLatch(1);

        ThreadUtils3.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runAndCountDown(result, callable, latch);
            }
        });

        try {
            // A timeout of 0 or less waits without limit. After a timeout or an interrupt,
            // whatever result.value holds is returned, which is null if the callable has not
            // finished.
            if (timeout > 0) {
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } else {
                latch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result.value;
    }

    private static void runAndCountDown(Ref ref, Callable callable, CountDownLatch latch) {
        try {
            ref.value = callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            latch.countDown();
        }
    }
}
