package com.dalrario.kwik.detail.api;

import com.dalrario.kwik.retrofit.DefaultRetrofitConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.utils.RetrofitUtils;
import com.dalrario.router.RouterType;

public final class PhotoDetailApi {

    /**
     * The holder class defers building the Retrofit service until getService is first called, and
     * class initialization builds it only once.
     */
    private static class ApiHolder {
        static final PhotoDetailService service;

        static {
            service = RetrofitFactory.newBuilder(new DefaultRetrofitConfig(RouterType.API, RetrofitUtils.DEFAULT)).build()
                    .create(PhotoDetailService.class);
        }
    }

    public static PhotoDetailService getService() {
        return ApiHolder.service;
    }
}
