/*
 * Hands out one shared Retrofit client per API through lazy holder classes. Each client is built
 * on the first call to its getter, and the JVM's class initialisation makes that build happen once
 * even across threads. Calling one getter never builds the other client.
 */
package com.dalrario.kwik.settings.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.router.RouterType;

public final class SettingsApiProvider {

    public static UserSettingsApi getUserSettings() {
        return UserSettingsApiHolder.userSettingsApi;
    }

    public static AccountBindApi getAccountBind() {
        return HttpsApiHolder.bindService;
    }

    private static class UserSettingsApiHolder {
        static final UserSettingsApi userSettingsApi = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, AppSchedulers.NETWORKING)).build().create(UserSettingsApi.class);
    }

    private static class HttpsApiHolder {
        /**
         * Uses the HTTPS router, unlike UserSettingsApi's API router. Both clients run network
         * work on AppSchedulers.NETWORKING.
         */
        static final AccountBindApi bindService = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.HTTPS, AppSchedulers.NETWORKING)).build().create(AccountBindApi.class);
    }
}
