/*
 * Lazily builds the FilterService from a Retrofit configured with the API router type and biz
 * schedulers. Once set, the same instance is returned by every later call.
 */
package com.dalrario.kwik.filter.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitSchedulers;
import com.dalrario.router.RouterType;

public final class FilterServiceProvider {
    private static FilterService service;

    public static FilterService getService() {
        if (service == null){
            service = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, RetrofitSchedulers.biz))
                    .build()
                    .create(FilterService.class);
        }
        return service;
    }
}
