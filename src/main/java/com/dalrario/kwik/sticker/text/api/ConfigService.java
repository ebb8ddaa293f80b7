/*
 * Retrofit interface with one POST call that emits the edit-start config wrapped in an
 * ApiResponse.
 */
package com.dalrario.kwik.sticker.text.api;

import com.dalrario.kwik.sticker.text.model.FontEffectConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ConfigService {
    @POST("go/config/editStart")
    Observable<ApiResponse<FontEffectConfig>> getEditConfig();
}
