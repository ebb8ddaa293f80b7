/*
 * Gives out two Retrofit services as lazy singletons. UserCheckApi goes over the API route and
 * LoginApi2 over the HTTPS route, and both use the IO scheduler.
 */
package com.dalrario.kwik.login.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;

public final class LoginApi {
  public static UserCheckApi getUserCheckApi() {
    return ApiServiceHolder.service;
  }

  public static LoginApi2 getLoginApi() {
    return HttpsLoginServiceHolder.service;
  }

  /**
   * The JVM initializes a holder class on first access, so each service is built once, on the
   * first call to its getter.
   */
  private static class ApiServiceHolder {
    static final UserCheckApi service =
        RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, RetrofitSchedulers.SCHEDULER_IO))
            .build()
            .create(UserCheckApi.class);
  }

  private static class HttpsLoginServiceHolder {
    static final LoginApi2 service =
        RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.HTTPS, RetrofitSchedulers.SCHEDULER_IO))
            .build()
            .create(LoginApi2.class);
  }
}
