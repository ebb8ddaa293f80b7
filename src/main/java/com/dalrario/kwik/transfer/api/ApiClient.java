/*
 * Gives every caller one shared Retrofit-backed TransferApi, created lazily the first time getApi
 * is called.
 */
package com.dalrario.kwik.transfer.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.router.RouterType;

public final class ApiClient {

    public static TransferApi getApi() {
        return ServiceHolder.service;
    }

    /**
     * The JVM initializes this holder class, and so builds service, exactly once and thread-safely
     * on first access from getApi.
     */
    private static class ServiceHolder {
        static final TransferApi service = RetrofitBuilder
                .forProvider(new RetrofitProvider(RouterType.API, AppSchedulers.DEFAULT)).build()
                .create(TransferApi.class);
    }
}
