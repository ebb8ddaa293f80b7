package com.dalrario.kwik.homepage.guide.api;

import com.dalrario.kwik.homepage.guide.model.GuideConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

/**
 * The path is relative to the base that RetrofitProvider sets for RouterType.API.
 */
public interface GuideApi {
    @o(a = "go/config/activeGuide")
    k<ApiResponse<GuideConfig>> fetchActiveGuide();
}
