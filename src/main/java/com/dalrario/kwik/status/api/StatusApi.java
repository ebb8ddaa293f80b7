/*
 * Retrofit declarations for the status endpoints; each is a form-encoded POST returning an
 * Observable of the wrapped response, run on whatever scheduler the builder configures.
 */
package com.dalrario.kwik.status.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.status.response.StatusItemsResponse;
import com.dalrario.kwik.status.response.StatusMapResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatusApi {
    @FormUrlEncoded
    @POST("go/status/feed")
    Observable<ApiResponse<FeedResponse>> listFeed(@Field("pcursor") String cursor, @Field("count") int count);

    @FormUrlEncoded
    @POST("go/status/delete")
    Observable<ApiResponse<CommonResponse>> deleteStatuses(@Field("statusIdList") List<String> ids);

    @FormUrlEncoded
    @POST("go/status/publish")
    Observable<ApiResponse<CommonResponse>> publishStatuses(@Field("statusIdList") List<String> ids);

    @FormUrlEncoded
    @POST("go/status/exists")
    Observable<ApiResponse<StatusItemsResponse>> checkExists(@Field("md5List") List<String> md5List);

    @FormUrlEncoded
    @POST("go/status/getByMd5")
    Observable<ApiResponse<StatusMapResponse>> fetchByMd5(@Field("md5List") List<String> md5List);
}
