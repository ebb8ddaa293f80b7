/*
 * Exposes one lazily created MvConfigService, built by Retrofit on the API router with networking
 * schedulers. The nested holder class creates it on the first getService call.
 */
package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class MvConfigApi {
    public static MvConfigService getService() {
        return ServiceHolder.service;
    }

    private static class ServiceHolder {
        static final MvConfigService service = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING)).build().create(MvConfigService.class);
    }
}
