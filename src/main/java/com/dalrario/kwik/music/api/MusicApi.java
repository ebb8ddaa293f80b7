package com.dalrario.kwik.music.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.model.response.MusicListResponse;
import com.dalrario.kwik.model.response.MusicResponse;
import com.dalrario.kwik.model.response.MusicTabResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

import com.dalrario.retrofit.model.ApiResponse;

/**
 * Every call returns an ApiResponse wrapping its typed response; scene tells the server which
 * screen is asking.
 */
public interface MusicApi {
  @e
  @o(a = "go/music/meta")
  k<ApiResponse<MusicTabResponse>> fetchMusicMeta(
          @c(a = "scene") int sence
  );

  /**
   * Paged list: pcursor is whatever the caller was handed for the next page, and count is the page
   * size requested.
   */
  @e
  @o(a = "go/music/favorite/list")
  k<ApiResponse<MusicListResponse>> fetchFavoriteList(@c(a = "scene") int scene,
                                                      @c(a = "pcursor") String pcursor,
                                                      @c(a = "count") int count);

  @e
  @o(a = "go/music/channel/list")
  k<ApiResponse<MusicResponse>> fetchChannelList(@c(a = "channel") long channelId,
                                                 @c(a = "scene") int scene,
                                                 @c(a = "pcursor") String pcursor,
                                                 @c(a = "count") int count
  );

  /**
   * Add and cancel take the same id and type pair; FavoriteButtonPresenter sends music.mId and
   * music.mType.
   */
  @e
  @o(a = "go/music/favorite/add")
  k<ApiResponse<CommonResponse>> addFavorite(
          @c(a = "music_id") String musicId,
          @c(a = "music_type") int musicType);

  @e
  @o(a = "go/music/favorite/cancel")
  k<ApiResponse<CommonResponse>> cancelFavorite(
          @c(a = "music_id") String musicId,
          @c(a = "music_type") int musicType
  );

}
