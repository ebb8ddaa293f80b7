/*
 * Declares the Retrofit calls for binding and verifying a mobile number and a trusted device. Each
 * call returns an RxJava Observable of ApiResponse. The POST calls send their map entries as form
 * fields. SettingsApiProvider.getAccountBind builds the shared instance.
 */
package com.dalrario.kwik.settings.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AccountBindApi {

    @POST("go/user/bind/mobile")
    @FormUrlEncoded
    Observable<ApiResponse<CommonResponse>> bindMobile(@FieldMap Map<String, String> map);

    @GET
    Observable<ApiResponse<CommonResponse>> fetchByUrl(@Url String url, @Query("product") String productTag);

    @POST("go/user/bind/verify")
    @FormUrlEncoded
    Observable<ApiResponse<CommonResponse>> verifyBind(@FieldMap Map<String, String> map);

    @POST("go/user/verifyTrustDevice")
    @FormUrlEncoded
    Observable<ApiResponse<LoginUserResponse>> verifyTrustDevice(@FieldMap Map<String, String> map);
}
