/*
 * Exposes one shared StatusApi built with the API router and the networking scheduler; class
 * initialization of the holder builds it once even under concurrent first calls.
 */
package com.dalrario.kwik.status.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class StatusApiProvider {
    public static StatusApi getApi() {
        return ApiHolder.api;
    }

    // Lazily creates the service on first access.
    private static class ApiHolder {
        static final StatusApi api = RetrofitBuilder
                .newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING))
                .build()
                .create(StatusApi.class);
    }
}
