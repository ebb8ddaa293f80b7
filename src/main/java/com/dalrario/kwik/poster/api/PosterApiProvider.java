/*
 * Hands out a single shared PosterApi, built on the first getService call. The JVM initializes the
 * nested holder class once, so every caller receives the same instance. That instance uses the API
 * router type and does its network work on the networking scheduler.
 */
package com.dalrario.kwik.poster.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class PosterApiProvider {
    private static class LazyHolder {
        static final PosterApi instance = RetrofitBuilder.newBuilder(new RetrofitProvider(
                RouterType.API, KwaiSchedulers.NETWORKING))
                .build().create(PosterApi.class);
    }

    public static PosterApi getService() {
        return PosterApiProvider.LazyHolder.instance;
    }
}
