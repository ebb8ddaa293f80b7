/*
 * Declares two form-encoded POST calls that each send one field and emit an ApiResponse wrapper
 * through an RxJava Observable.
 */
package com.dalrario.kwik.transfer.api;

import com.dalrario.kwik.model.MusicResponse;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TransferApi {
  @FormUrlEncoded
  @POST("go/user/profile")
  Observable<ApiResponse<UserProfileResponse>> fetchUserProfile(@Field("user") String user);

  @FormUrlEncoded
  @POST("/rest/go/music/get")
  Observable<ApiResponse<MusicResponse>> fetchMusic(@Field("musicId") String musicId);
}
