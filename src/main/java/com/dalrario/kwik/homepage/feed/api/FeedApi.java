/*
 * Hands out one process-wide instance of each feed Retrofit service. Each instance is built once
 * from a RetrofitProvider with its router type and the networking scheduler.
 */
package com.dalrario.kwik.homepage.feed.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;

public final class FeedApi {
  public static HomeFeedApi getFeedApi() {
    return FeedApiHolder.api;
  }

  public static DailySelectionApi getDailySelectionApi() {
    return DailySelectionApiHolder.api;
  }

  // Holder classes create each service on first use.
  private static class DailySelectionApiHolder {
    /**
     * This service uses RouterType.HTTPS, while HomeFeedApi uses RouterType.API. The JVM runs this
     * initializer only once, even when the first calls happen concurrently.
     */
    static final DailySelectionApi api = RetrofitBuilder.from(new RetrofitProvider(RouterType.HTTPS, RetrofitSchedulers.NETWORKING)).build().create(DailySelectionApi.class);
  }

  private static class FeedApiHolder {
    static final HomeFeedApi api = RetrofitBuilder.from(new RetrofitProvider(RouterType.API, RetrofitSchedulers.NETWORKING)).build().create(HomeFeedApi.class);
  }
}
