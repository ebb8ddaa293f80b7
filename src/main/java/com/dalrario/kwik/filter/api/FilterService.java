package com.dalrario.kwik.filter.api;

import com.dalrario.kwik.filter.model.response.FilterResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

/**
 * Retrofit interface for the filter resource list.
 */
public interface FilterService {
    /**
     * The list is fetched with a POST to this path, not a GET.
     */
    @o(a = "go/resource/filter")
    k<ApiResponse<FilterResponse>> fetchFilters();
}
