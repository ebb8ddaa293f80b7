/*
 * Retrofit interface whose fetchActiveGuide POSTs to the active-guide config path and emits the
 * wrapped GuideConfig as an Observable.
 */
package com.dalrario.kwik.homepage.guide.api;

import com.dalrario.kwik.homepage.guide.model.GuideConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface GuideApi {
    @POST("go/config/activeGuide")
    Observable<ApiResponse<GuideConfig>> fetchActiveGuide();
}
