/*
 * Provides one shared AtUserApiService. The nested holder class is initialised only on the first
 * getService call, and the JVM's class-initialisation rules ensure it is built just once across
 * threads.
 */
package com.dalrario.kwik.atuser.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class AtUserApi {

    public static AtUserApiService getService() {
        return ServiceHolder.service;
    }

    private static class ServiceHolder {

        /**
         * The service is built on the API router and uses the networking scheduler.
         */
        static final AtUserApiService service =
                RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING))
                        .build()
                        .create(AtUserApiService.class);
    }
}
