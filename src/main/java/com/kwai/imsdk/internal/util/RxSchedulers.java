/*
 * Shared RxJava schedulers: the Android main thread, an AsyncTaskExecutor executor named
 * networking-thread, a default AsyncTaskExecutor executor, and one single-thread executor whose
 * tasks run one at a time in submission order.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.executor.AsyncTaskExecutor;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 各种scheduler
 */
public class RxSchedulers {
  public static final Scheduler MAIN_SCHEDULER = AndroidSchedulers.mainThread();
  public static final Scheduler NETWORK_SCHEDULER = Schedulers.from(
          AsyncTaskExecutor.newThreadFactory("networking-thread", 2));
  public static final Scheduler DEFAULT_SCHEDULER = Schedulers.from(AsyncTaskExecutor.createExecutor());
  // 单线程调度器
  public static final Scheduler SINGLE_THREAD_SCHEDULER = Schedulers.from(Executors
          .newSingleThreadExecutor());
}
