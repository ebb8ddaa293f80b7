/*
 * Hands out one shared GalleryApi. The JVM initializes the holder class only on first access, so
 * the Retrofit service is built lazily and only once.
 */
package com.dalrario.kwik.mediapick.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;

public final class ApiProvider {
    private static class ApiHolder {
        /**
         * Built from a provider given the API router type and network schedulers.
         */
        static final GalleryApi service = RetrofitBuilder
                .with(new RetrofitProvider(RouterType.API, RetrofitSchedulers.NETWORK))
                .build()
                .create(GalleryApi.class);
    }

    public static GalleryApi getGalleryApi() {
        return ApiHolder.service;
    }
}
