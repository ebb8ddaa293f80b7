/*
 * Declares the profile endpoints as form-encoded POST calls, each returning an Observable of an
 * ApiResponse around the typed response; ProfileApi supplies the implementation.
 */
package com.dalrario.kwik.profile.api;

import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileService {
  @POST("go/user/getInfo")
  @FormUrlEncoded
  Observable<ApiResponse<UserFriendsResponse>> getUserInfo(@Field("userIds") String paramString);

  @POST("go/feed/liked")
  @FormUrlEncoded
  Observable<ApiResponse<FeedResponse>> getLikedFeeds(@Field("count") int paramInt, @Field("user_id") String paramString1, @Field("pcursor") String paramString2, @Field("source") int paramInt2);

  /**
   * MyProfileFeedAdapter passes its latest page cursor as pcursor and its stored pcursor string as
   * referer; a null pcursor is what it sends for the first page.
   */
  @POST("go/feed/profile")
  @FormUrlEncoded
  Observable<ApiResponse<FeedResponse>> getProfileFeed(@Field("source") int paramInt1, @Field("user_id") String paramString1, @Field("lang") String paramString2, @Field("count") int paramInt2, @Field("privacy") String paramString3, @Field("pcursor") String paramString4, @Field("referer") String paramString5);

  @POST("go/user/profile")
  @FormUrlEncoded
  Observable<ApiResponse<UserProfileResponse>> getUserProfile(@Field("user") String paramString);
}
