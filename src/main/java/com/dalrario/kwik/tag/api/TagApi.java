/*
 * Declares the tag, music and user-content feed endpoints as form-encoded POST calls, each
 * returning an RxJava Observable of an ApiResponse. The feed calls page with a pcursor string and
 * a count. TagApiProvider builds the shared implementation.
 */
package com.dalrario.kwik.tag.api;

import com.dalrario.kwik.model.response.TagRecommendResponse;
import com.dalrario.kwik.model.response.TagCheckResponse;
import com.dalrario.kwik.tag.model.MusicTag;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagApi {
    @FormUrlEncoded
    @POST("go/tag/operateTrend")
    Observable<ApiResponse<TagRecommendResponse>> fetchOperateTrend(@Field("count") int count);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("/rest/go/music/get")
    Observable<ApiResponse<MusicTag>> fetchMusic(@Field("musicId") String musicId);

    /**
     * Field keys here are snake_case (music_id, sort_type), while fetchTagFeed uses camelCase, so
     * keys must match each endpoint separately.
     */
    @FormUrlEncoded
    @POST("go/audio/music/feed")
    Observable<ApiResponse<MusicTagResponse>> fetchMusicFeed(@Field("music_id") String musicId, @Field("sort_type") int sortType, @Field("pcursor") String pcursor, @Field("count") int count);

    /**
     * count is sent as a String here, while the other feed calls send it as an int.
     */
    @FormUrlEncoded
    @POST("go/feed/tag")
    Observable<ApiResponse<TagInfo>> fetchTagFeed(@Field("pcursor") String pcursor, @Field("tagId") String tagId, @Field("tagName") String tagName, @Field("tabId") int tabId, @Field("tabSource") String tabSource, @Field("count") String count);

    @FormUrlEncoded
    @POST("go/tag/validate ")
    Observable<ApiResponse<TagCheckResponse>> validateTag(@Field("tag") String tag);

    @FormUrlEncoded
    @POST("go/audio/ugc/feed")
    Observable<ApiResponse<MusicTagResponse>> fetchUgcFeed(@Field("ugc_photo_id") String ugcPhotoId, @Field("sort_type") int sortType, @Field("pcursor") String pcursor, @Field("count") int count);
}
