/*
 * Lazily creates one shared TagApi through the holder idiom. ServiceHolder's static initializer
 * runs on the first getTagApi call and builds a Retrofit client for the API router on the default
 * scheduler; the JVM guarantees that this runs only once.
 */
package com.dalrario.kwik.tag.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.RetrofitUtils;
import com.dalrario.router.RouterType;

public final class TagApiProvider {
    private static class ServiceHolder {
        static final TagApi instance;

        static {
            instance = RetrofitBuilder.from(new RetrofitProvider(RouterType.API, RetrofitUtils.DEFAULT_SCHEDULER)).build()
                    .create(TagApi.class);
        }
    }

    public static TagApi getTagApi() {
        return ServiceHolder.instance;
    }
}
