package com.dalrario.kwik.mvedit.api;

import com.dalrario.kwik.mvedit.data.MVEssayDataResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

public interface MvConfigService {
    /**
     * Fetches the MV copywriting configuration, wrapped in the shared ApiResponse envelope.
     */
    @o(a = "go/config/mvCopywriting")
    k<ApiResponse<MVEssayDataResponse>> fetchCopywriting();
}
