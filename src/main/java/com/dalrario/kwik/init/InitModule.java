/*
 * Gives each startup module a set of empty lifecycle hooks to override and three ways to push work
 * onto one pool of six threads that every subclass shares: at once, or after 5 or 10 seconds
 * through ThreadUtils3.postDelayed. Every submitted task is wrapped in WatchDogRunnable. It starts
 * a three-second RxJava timer, runs the task, then disposes the timer, so an error is logged only
 * when the task is still running when the timer fires. The log names the concrete subclass,
 * because getClass().getName() is evaluated on the module instance.
 */
package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.task.NamedThreadFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class InitModule {

  /**
   * Static, so all modules share these six threads; tasks beyond six running ones wait in the
   * pool's queue.
   */
  private static final ExecutorService executor =
      Executors.newFixedThreadPool(6, new NamedThreadFactory("InitModule"));

  protected void runWithWatchDog(Runnable runnable) {
    executor.submit(new WatchDogRunnable(runnable, getClass().getName()));
  }

  /**
   * The task waits 5000 ms before it even enters the pool, so the watchdog's three seconds start
   * only once a pool thread picks it up.
   */
  protected void runAfterShortDelay(final Runnable runnable) {
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        submitAfterShortDelay(runnable);
      }
    }, 5000L);
  }

  private void submitAfterShortDelay(Runnable runnable) {
    executor.submit(new WatchDogRunnable(runnable, getClass().getName()));
  }

  public void runAfterLongDelay(final Runnable runnable) {
    ThreadUtils3.postDelayed(new Runnable() {
      @Override
      public void run() {
        submitAfterLongDelay(runnable);
      }
    }, 10000L);
  }

  private void submitAfterLongDelay(Runnable runnable) {
    executor.submit(new WatchDogRunnable(runnable, getClass().getName()));
  }

  /**
   * Every hook body here is empty, so a subclass overrides only the hooks it uses, and calling
   * super adds no work.
   */
  public void onAppLaunch() {}

  public void onActivityCreated2(Activity activity) {}

  public void onAppCreate(Application application) {}

  public void onAttachBaseContext(Context context) { }

  public void onAllActivitiesDestroyed() {}

  public void onFirstActivityCreated(Activity activity) {}

  public void onAppBackground() {}

  public void onActivityDestroyed2(Activity activity) {}

  public void onAppForeground() {}

  public void onAppResume() {}

  public void onUserLogin() {}

  public void onUserLogout() {}

  // Logs an error when the wrapped task runs longer than three seconds.
  private static final class WatchDogRunnable implements Runnable {
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(3);
    private final Runnable task;
    private final String threadName;

    WatchDogRunnable(Runnable task, String threadName) {
      this.task = task;
      this.threadName = threadName;
    }

    @Override
    public void run() {
      // Observable.timer emits once after the delay on RxJava's computation scheduler; if
      // task.run() returns first, dispose() cancels it and nothing is logged. Example: a 4-second
      // task lets the timer fire at 3 s, so one error line appears.
      Disposable subscription = Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
          .doOnNext(timeout -> onTimeout(timeout))
          .subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
      task.run();
      subscription.dispose();
    }

    private void onTimeout(Long timeout) {
      logSlowThread();
    }

    void logSlowThread() {
      Log.e("WatchDogRunnable", threadName +
          " background thread cost more than 3 seconds");
    }
  }
}
