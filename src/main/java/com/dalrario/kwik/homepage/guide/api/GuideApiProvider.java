/*
 * Supplies one shared GuideApi, built by Retrofit on the API router with the networking scheduler.
 * getApi triggers the holder's class initialization, which the JVM runs once even when first calls
 * are concurrent.
 */
package com.dalrario.kwik.homepage.guide.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class GuideApiProvider {

    // created lazily on first access
    private static class ApiHolder {
        static final GuideApi api = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING)).build().create(GuideApi.class);
    }

    public static GuideApi getApi() {
        return ApiHolder.api;
    }
}
