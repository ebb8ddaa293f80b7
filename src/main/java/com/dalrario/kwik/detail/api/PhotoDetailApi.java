/*
 * Builds one shared PhotoDetailService from a Retrofit provider for the API router with default
 * settings, and hands out that same instance.
 */
package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitUtils;
import com.dalrario.router.RouterType;

public final class PhotoDetailApi {

    /**
     * The JVM initialises this nested class on first access to service, so the Retrofit client is
     * built lazily and only once, with no explicit locking.
     */
    private static class ApiHolder {
        static final PhotoDetailService service;

        static {
            service = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, RetrofitUtils.DEFAULT)).build()
                    .create(PhotoDetailService.class);
        }
    }

    public static PhotoDetailService getService() {
        return ApiHolder.service;
    }
}
