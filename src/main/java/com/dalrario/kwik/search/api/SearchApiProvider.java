/*
 * Gives the process one shared SearchApi instance, built on first use with the API router type and
 * the shared Retrofit scheduler. Class initialization of ServiceHolder runs once, on the first
 * getService call.
 */
package com.dalrario.kwik.search.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;

public final class SearchApiProvider {
    public static SearchApi getService() {
        return ServiceHolder.service;
    }

    private static class ServiceHolder {
        static final SearchApi service =
                RetrofitBuilder.from(new RetrofitProvider(RouterType.API, RetrofitSchedulers.scheduler))
                        .build()
                        .create(SearchApi.class);
    }
}
