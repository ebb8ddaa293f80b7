/*
 * Declares the Retrofit endpoints for the daily-selection feed, the hot feed and the category
 * list. Each call returns an RxJava Observable wrapping the server's ApiResponse. FeedApi builds
 * the implementation on an HTTPS router type.
 */
package com.dalrario.kwik.homepage.feed.api;

import com.dalrario.kwik.model.response.DailyRecommendResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DailySelectionApi {
  @FormUrlEncoded
  @POST("go/feed/dailySelection")
  Observable<ApiResponse<FeedResponse>> fetchDailySelection(@Field("pcursor") String pcursor, @Field("category_id") int categoryId, @Field("count") int count);

  @FormUrlEncoded
  @POST("go/feed/hot")
  Observable<ApiResponse<FeedResponse>> fetchHot(@Field("coldStart") boolean coldStart, @Field("pcursor") String pcursor, @Field("source") int source);

  /**
   * This overload posts to the same path as the three-argument fetchHot and adds a tab_id form
   * field; Retrofit treats the two as independent methods.
   */
  @FormUrlEncoded
  @POST("go/feed/hot")
  Observable<ApiResponse<FeedResponse>> fetchHot(@Field("coldStart") boolean coldStart, @Field("pcursor") String pcursor, @Field("source") int source, @Field("tab_id") int tabId);

  @POST("go/photo/dailySelection/category")
  Observable<ApiResponse<DailyRecommendResponse>> fetchCategories();
}
