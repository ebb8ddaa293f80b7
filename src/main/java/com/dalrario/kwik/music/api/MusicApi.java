/*
 * Declares the Retrofit endpoints the music screens call: tab metadata, the favorite list, a
 * channel's list, and adding or cancelling a favorite. Each method posts form-encoded fields and
 * returns an RxJava Observable of the typed body wrapped in ApiResponse. MusicApiProvider builds
 * the one implementation the UI uses.
 */
package com.dalrario.kwik.music.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.MusicListResponse;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.model.response.MusicTabResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.dalrario.retrofit.model.ApiResponse;

public interface MusicApi {
  @FormUrlEncoded
  @POST("go/music/meta")
  Observable<ApiResponse<MusicTabResponse>> fetchMusicMeta(
          @Field("scene") int sence
  );

  /**
   * pcursor and count travel as plain form fields with the scene. This endpoint answers with
   * MusicListResponse, while the channel list answers with MusicResponse.
   */
  @FormUrlEncoded
  @POST("go/music/favorite/list")
  Observable<ApiResponse<MusicListResponse>> fetchFavoriteList(@Field("scene") int scene,
                                                      @Field("pcursor") String pcursor,
                                                      @Field("count") int count);

  @FormUrlEncoded
  @POST("go/music/channel/list")
  Observable<ApiResponse<MusicResponse>> fetchChannelList(@Field("channel") long channelId,
                                                 @Field("scene") int scene,
                                                 @Field("pcursor") String pcursor,
                                                 @Field("count") int count
  );

  /**
   * music_id and music_type together name the item. cancelFavorite takes the same pair, so callers
   * pass both from the same Music.
   */
  @FormUrlEncoded
  @POST("go/music/favorite/add")
  Observable<ApiResponse<CommonResponse>> addFavorite(
          @Field("music_id") String musicId,
          @Field("music_type") int musicType);

  @FormUrlEncoded
  @POST("go/music/favorite/cancel")
  Observable<ApiResponse<CommonResponse>> cancelFavorite(
          @Field("music_id") String musicId,
          @Field("music_type") int musicType
  );

}
