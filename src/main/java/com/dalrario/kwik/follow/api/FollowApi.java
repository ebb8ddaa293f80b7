/*
 * Declares the follow feature's Retrofit endpoints as form-encoded POSTs, each returning an RxJava
 * Observable of a wrapped response. The three calls are a paged list of favourite tags, a page of
 * a user's relations, and a follow action, and every parameter is sent as a form field.
 */
package com.dalrario.kwik.follow.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.TagListResponse;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowApi {
    @FormUrlEncoded
    @POST("go/tag/favorite/list")
    Observable<ApiResponse<TagListResponse>> fetchFavoriteTags(@Field("pcursor") String pcursor, @Field("limit") int limit);

    /**
     * page and latestInsertTime are boxed, so callers may pass null, and Retrofit then leaves
     * those fields out of the form body.
     */
    @FormUrlEncoded
    @POST("go/relation/fol")
    Observable<ApiResponse<UserFriendsResponse>> fetchRelations(@Field("touid") String toUserId, @Field("ftype") int followType, @Field("page") Integer page, @Field("pcursor") String pcursor, @Field("latest_insert_time") Long latestInsertTime);

    @FormUrlEncoded
    @POST("go/relation/follow")
    Observable<ApiResponse<CommonResponse>> followUser(@Field("touid") String toUserId, @Field("ussid") String ussid, @Field("ftype") int followType, @Field("act_ref") String actRef, @Field("page_ref") String pageRef, @Field("referer") String referer);
}
