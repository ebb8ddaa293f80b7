/*
 * Declares the POST request that fetches music-video copywriting data as an Observable of wrapped
 * responses.
 */
package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.mvedit.data.MVEssayDataResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface MvConfigService {
    @POST("go/config/mvCopywriting")
    Observable<ApiResponse<MVEssayDataResponse>> fetchCopywriting();
}
