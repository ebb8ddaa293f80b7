/*
 * Hands out one shared MusicApi, created by RetrofitBuilder over a RetrofitProvider for the API
 * router and the api scheduler.
 */
package com.dalrario.kwik.music.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class MusicApiProvider {
  public static MusicApi getApi() {
    return Holder.api;
  }

  // Lazily creates the api instance on first access.
  private static class Holder {
    /**
     * The JVM initializes Holder on the first getApi call, so the instance is built once without
     * explicit locking.
     */
    static final MusicApi api = RetrofitBuilder.from(new RetrofitProvider(RouterType.API, KwaiSchedulers.apiScheduler)).build().create(MusicApi.class);
  }
}
