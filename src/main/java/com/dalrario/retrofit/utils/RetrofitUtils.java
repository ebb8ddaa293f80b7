package com.dalrario.retrofit.utils;

import io.reactivex.Scheduler;

/**
 * The scheduler that API calls run on by default.
 */
public final class RetrofitUtils {
  public static final Scheduler DEFAULT = KwaiSchedulers.NETWORKING;
  public static final Scheduler DEFAULT_SCHEDULER = DEFAULT;

  private RetrofitUtils() {
  }
}
