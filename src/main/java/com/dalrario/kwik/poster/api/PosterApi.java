package com.dalrario.kwik.poster.api;

import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.kwik.poster.response.PosterListResponse;

import io.reactivex.k;

import retrofit2.b.o;

public interface PosterApi {

    /**
     * Fetches the poster resource list with a POST to this path.
     */
    @o(a = "go/config/poster/resource")
    k<ApiResponse<PosterListResponse>> fetchPosterResources();
}
