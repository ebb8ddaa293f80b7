/*
 * Retrofit declaration that posts a form field userIds to go/user/profile/list and emits the
 * wrapped ProfileListResponse.
 */
package com.dalrario.kwik.message.api;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageProfileApi {
    @FormUrlEncoded
    @POST("go/user/profile/list")
    Observable<ApiResponse<ProfileListResponse>> fetchProfiles(@retrofit2.http.Field("userIds") String userIds);
}
