/*
 * Hands out one shared CodecApi built on the API router with networking schedulers.
 */
package com.dalrario.kwik.record.api;

import com.dalrario.kwik.retrofit.RetrofitProvider;
import com.dalrario.retrofit.RetrofitBuilder;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.router.RouterType;

public final class CodecApiProvider {
    public static CodecApi getCodecApi() {
        return CodecApiHolder.api;
    }

    /**
     * The holder is initialized on the first getCodecApi call, and JVM class initialization runs
     * once, giving a lazy single instance.
     */
    private static class CodecApiHolder {
        static final CodecApi api = RetrofitBuilder.newBuilder(new RetrofitProvider(RouterType.API, KwaiSchedulers.NETWORKING)).build().create(CodecApi.class);
    }
}
