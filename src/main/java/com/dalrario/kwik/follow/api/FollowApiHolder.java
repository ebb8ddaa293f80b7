/*
 * Keeps one FollowApi instance, built with Retrofit for the API router type and the default
 * schedulers.
 */
package com.dalrario.kwik.follow.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class FollowApiHolder {

    // Lazily created on first access through the class holder idiom
    private static class ApiInstance {
        static final FollowApi api = RetrofitBuilder.create(new RetrofitProvider(RouterType.API, KwaiSchedulers.DEFAULT)).build()
                .create(FollowApi.class);
    }

    public static FollowApi getApi() {
        // Each call returns the same instance, and class initialisation makes the one-time build
        // thread-safe.
        return ApiInstance.api;
    }
}
