/*
 * Lazily builds one shared TemplateApi using the holder idiom. The Retrofit client is created the
 * first time getTemplateApi runs, and JVM class initialization ensures this happens only once.
 */
package com.dalrario.kwik.mvpreview.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class TemplateApiProvider {
  private static class ApiHolder {
    static final TemplateApi instance = RetrofitBuilder
        .from(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING))
        .build()
        .create(TemplateApi.class);
  }

  public static TemplateApi getTemplateApi() {
    return ApiHolder.instance;
  }
}
