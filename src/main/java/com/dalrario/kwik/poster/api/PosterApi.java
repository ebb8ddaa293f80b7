/*
 * Declares one Retrofit endpoint that POSTs without a body and returns the poster resource list as
 * an Observable.
 */
package com.dalrario.kwik.poster.api;

import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.kwik.poster.response.PosterListResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface PosterApi {

    @POST("go/config/poster/resource")
    Observable<ApiResponse<PosterListResponse>> fetchPosterResources();
}
