/*
 * Declares one form-encoded POST to go/at/list that fetches a page of users. It pages by the
 * pcursor cursor and a count, and the response arrives as an Observable of ApiResponse that wraps
 * AtUserListResponse.
 */
package com.dalrario.kwik.atuser.api;

import com.dalrario.kwik.atuser.response.AtUserListResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AtUserApiService {

    @FormUrlEncoded
    @POST("go/at/list")
    Observable<ApiResponse<AtUserListResponse>> fetchAtUserList(
            @Field("pcursor") String pcursor,
            @Field("count") int count);
}
