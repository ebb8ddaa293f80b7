/*
 * Retrofit endpoint that POSTs to the filter resource path and emits the filter list wrapped in
 * ApiResponse.
 */
package com.dalrario.kwik.filter.api;

import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface FilterService {
    @POST("go/resource/filter")
    Observable<ApiResponse<FilterResponse>> fetchFilters();
}
