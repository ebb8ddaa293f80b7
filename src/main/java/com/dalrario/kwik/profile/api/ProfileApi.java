/*
 * Lazily builds one shared ProfileService: the holder-class idiom creates it with API routing and
 * the networking scheduler on the first getApi call.
 */
package com.dalrario.kwik.profile.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class ProfileApi {
  private static class ApiHolder {
    static final ProfileService api = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING)).build().create(ProfileService.class);
  }

  public static ProfileService getApi() {
    return ApiHolder.api;
  }
}
