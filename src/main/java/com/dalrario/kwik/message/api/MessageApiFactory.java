/*
 * Lazily builds one shared Retrofit client for MessageProfileApi on the API router, with work on
 * the API scheduler.
 */
package com.dalrario.kwik.message.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.router.RouterType;

public final class MessageApiFactory {
    public static MessageProfileApi getApi() {
        return ApiHolder.api;
    }

    /**
     * The holder class is initialized on the first getApi call, and class initialization runs only
     * once, so all callers share one instance.
     */
    private static class ApiHolder {
        static final MessageProfileApi api = RetrofitBuilder.of(new RetrofitProvider(RouterType.API, AppSchedulers.apiScheduler))
                .build().create(MessageProfileApi.class);
    }
}
