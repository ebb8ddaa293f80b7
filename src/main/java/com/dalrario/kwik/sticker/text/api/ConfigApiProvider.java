/*
 * Lazily builds one shared ConfigService through the holder-class idiom: the nested class is
 * initialised on the first getService call, so the Retrofit setup runs once.
 */
package com.dalrario.kwik.sticker.text.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.router.RouterType;

public final class ConfigApiProvider {
    private static class ServiceHolder {
        static final ConfigService SERVICE = RetrofitBuilder.create(new RetrofitProvider(RouterType.API, RxSchedulers.NETWORK)).build().create(ConfigService.class);
    }

    public static ConfigService getService() {
        return ServiceHolder.SERVICE;
    }
}
