/*
 * Declares Retrofit form-POST endpoints for the home feed: operation data, find-friends feed,
 * hot-city list, followed feed and tabbed hot feed. Every call returns an Observable of
 * ApiResponse. The implementation comes from FeedApi.getFeedApi().
 */
package com.dalrario.kwik.homepage.feed.api;

import com.dalrario.kwik.homepage.feed.findfriends.model.CityListResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.OperationResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeFeedApi {
  @FormUrlEncoded
  @POST("go/feed/operation")
  Observable<ApiResponse<OperationResponse>> fetchOperation(@Field("tab_id") int tabId);

  @FormUrlEncoded
  @POST("go/feed/findfriends")
  Observable<ApiResponse<FeedResponse>> fetchFindFriends(@Field("city") String city, @Field("source") int source, @Field("pcursor") String pcursor, @Field("allowLocated") boolean allowLocated);

  @FormUrlEncoded
  @POST("go/feed/hotcity")
  Observable<ApiResponse<CityListResponse>> fetchHotCity(@Field("currentCity") String currentCity, @Field("allowLocated") boolean allowLocated);

  @FormUrlEncoded
  @POST("go/feed/myfollow")
  Observable<ApiResponse<FeedResponse>> fetchMyFollow(@Field("pcursor") String pcursor, @Field("coldStart") boolean coldStart, @Field("source") int source);

  /**
   * This endpoint has the same path and fields as the four-argument fetchHot in DailySelectionApi,
   * but it goes through the service built with RouterType.API.
   */
  @FormUrlEncoded
  @POST("go/feed/hot")
  Observable<ApiResponse<FeedResponse>> fetchHot(@Field("coldStart") boolean coldStart, @Field("pcursor") String pcursor, @Field("source") int source, @Field("tab_id") int tabId);
}
