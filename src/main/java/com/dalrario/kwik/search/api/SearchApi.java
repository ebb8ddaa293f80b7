/*
 * Declares the Retrofit endpoints that the search screens call. Each method POSTs to a relative
 * path under the configured base URL and returns an Observable of an ApiResponse wrapper around a
 * typed payload. Every method except getPhotoCategories is @FormUrlEncoded, which Retrofit needs
 * before @Field values are sent as form fields. Paged endpoints take a pcursor string.
 * getHotQueries takes an int page number instead, which SearchResultsPage advances on each network
 * load.
 */
package com.dalrario.kwik.search.api;

import com.dalrario.kwik.model.response.BannerResponse;
import com.dalrario.kwik.model.response.DailyRecommendResponse;
import com.dalrario.kwik.model.response.FeedCountResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.RecommendUserResponse;
import com.dalrario.kwik.model.response.FeedResponse2;
import com.dalrario.kwik.model.response.SearchSuggestResponse;
import com.dalrario.kwik.model.response.TagResponse;
import com.dalrario.kwik.model.response.UserListResponse;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {
    /**
     * The mount argument is sent as the form field count, as a string rather than an int.
     */
    @FormUrlEncoded
    @POST("go/ad/list")
    Observable<ApiResponse<BannerResponse>> getAds(@Field("count") String mount);

    @FormUrlEncoded
    @POST("go/feed/dailySelection")
    Observable<ApiResponse<FeedResponse>> getDailySelection(@Field("pcursor") String cursor, @Field("category_id") int id, @Field("count") int numbers);

    @POST("go/photo/dailySelection/category")
    Observable<ApiResponse<DailyRecommendResponse>> getPhotoCategories();

    @FormUrlEncoded
    @POST("go/search/hotQuery")
    Observable<ApiResponse<HotWordsResponse>> getHotQueries(@Field("page") int page);

    @FormUrlEncoded
    @POST("go/user/recommend/newlist")
    Observable<ApiResponse<RecommendUserResponse>> getRecommendedUsers(@Field("app_page") int page, @Field("user_id") String userId, @Field("pcursor") String pCursor);

    /**
     * Takes no cursor or count, so each call returns a single response for the keyword.
     */
    @FormUrlEncoded
    @POST("go/search/all")
    Observable<ApiResponse<FeedResponse2>> searchAll(@Field("keyword") String keyword, @Field("source") String source);

    @FormUrlEncoded
    @POST("go/photo/search")
    Observable<ApiResponse<FeedCountResponse>> searchPhotos(@Field("keyword") String keyword, @Field("source") String source, @Field("count") int count, @Field("pcursor") String cursor);

    /**
     * The keyword travels in the user_name field, and count is a string here, unlike the int count
     * in searchPhotos.
     */
    @FormUrlEncoded
    @POST("go/user/search")
    Observable<ApiResponse<UserListResponse>> searchUsers(@Field("user_name") String keyword, @Field("source") String source, @Field("ussid") String ussid, @Field("pcursor") String cursor, @Field("count") String count);

    @FormUrlEncoded
    @POST("go/tag/recommend")
    Observable<ApiResponse<TagResponse>> getTagRecommendations(@Field("pcursor") String cursor);

    @FormUrlEncoded
    @POST("go/search/suggest")
    Observable<ApiResponse<SearchSuggestResponse>> getSuggestions(@Field("keyword") String keyword, @Field("type") String type);
}
