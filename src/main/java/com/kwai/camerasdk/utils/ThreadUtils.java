package com.kwai.camerasdk.utils;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocking helpers that keep waiting through interrupts and restore the interrupt flag afterwards.
 */
public class ThreadUtils {

  public interface BlockingAction {
    void runInterruptibly() throws InterruptedException;
  }

  // Runs the specified |action|. If the thread gets interrupted, we keep retrying the action
  // until it completes. If an interrupt was received at some point, the thread's interrupt flag
  // is restored after the blocking action has completed.
  public static void runUninterruptibly(BlockingAction action) {
    boolean wasInterrupted = false;
    // The action is run again from the start after each interrupt, so it must tolerate being
    // repeated.
    while (true) {
      try {
        action.runInterruptibly();
        break;
      } catch (InterruptedException e) {
        // Someone is asking us to return early at our convenience. We can't cancel this operation,
        // but we should preserve the information and pass it along.
        wasInterrupted = true;
      }
    }
    // Pass interruption information along.
    if (wasInterrupted) {
      Thread.currentThread().interrupt();
    }
  }

  public static void awaitLatch(final CountDownLatch latch) {
    runUninterruptibly(new BlockingAction() {
      @Override
      public void runInterruptibly() throws InterruptedException {
        latch.await();
      }
    });

  }

  // Waits on |latch| for at most |timeoutMillis|. If the thread gets interrupted, we keep waiting
  // for the remaining part of the original timeout. If an interrupt was received at some point,
  // the thread's interrupt flag is restored before returning.
  public static boolean awaitLatchTimeout(final CountDownLatch latch, final long timeoutMillis) {
    boolean wasInterrupted = false;
    final long startTimeMillis = SystemClock.elapsedRealtime();
    long estimatedRemainingTimeMillis = timeoutMillis;
    boolean result = false;
    while (true) {
      try {
        // The remaining time is recomputed from the start time, so repeated interrupts never
        // stretch the total wait past timeoutMillis. If time runs out after an interrupt, the
        // result stays false.
        result = latch.await(estimatedRemainingTimeMillis, TimeUnit.MILLISECONDS);
        break;
      } catch (InterruptedException e) {
        // Someone is asking us to return early at our convenience. We can't cancel this operation,
        // but we should preserve the information and pass it along.
        wasInterrupted = true;
        final long elapsedTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
        estimatedRemainingTimeMillis = timeoutMillis - elapsedTimeMillis;
        // Stop once the timeout has run out.
        if (estimatedRemainingTimeMillis <= 0) break;
      }
    }
    // Pass interruption information along.
    if (wasInterrupted) {
      Thread.currentThread().interrupt();
    }
    return result;
  }

  /**
   * Allow calling a specific callback on the handler thread and wait for its result synchronously,
   * then return it.
   */
  static public <V> V callOnHandler(Handler handler, final Callable<V> callable) {
    // On the handler's own thread the callable runs directly. Posting and then waiting would block
    // forever, because the posted task could never run. Checked exceptions are wrapped in
    // RuntimeException.
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    // Local holder classes give the anonymous Runnable writable slots. Writes made before
    // countDown are visible after await returns.
    class ResultHolder {
      public V result;
    }
    final ResultHolder resultHolder = new ResultHolder();
    class ErrorHolder {
      Exception error;
    }
    final ErrorHolder errorHolder = new ErrorHolder();
    final CountDownLatch latch = new CountDownLatch(1);
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          resultHolder.result = callable.call();
        } catch (Exception e) {
          errorHolder.error = e;
        }

        // Reached both after success and after a caught Exception, so the caller is released in
        // either case.
        latch.countDown();
      }
    });
    // Waits with no timeout and ignores interrupts until the handler has run the task.
    awaitLatch(latch);
    if (errorHolder.error != null) {
      RuntimeException e = new RuntimeException(errorHolder.error);
      // We need to also concatenate the call stack of the current thread to make the debugging
      // easier.
      e.setStackTrace(concatStackTraces(errorHolder.error.getStackTrace(), e.getStackTrace()));
      throw e;
    }
    return resultHolder.result;
  }

  public static void runOnHandler(final Handler handler, final Runnable runnable) {
    callOnHandler(handler, new Callable<Void>() {

      @Override
      public Void call() {
        runnable.run();
        return null;
      }

    });
  }

  private static StackTraceElement[] concatStackTraces(
      StackTraceElement[] trace1, StackTraceElement[] trace2) {
    // The handler-thread frames come first, followed by the calling thread's frames.
    StackTraceElement[] result = new StackTraceElement[trace1.length + trace2.length];
    System.arraycopy(trace1, 0, result, 0, trace1.length);
    System.arraycopy(trace2, 0, result, trace1.length, trace2.length);
    return result;
  }

  public static String threadInfo() {
    return "@[name="
        + Thread.currentThread().getName()
        + ", id="
        + Thread.currentThread().getId()
        + ", priority="
        + Thread.currentThread().getPriority()
        + "]";
  }
}
