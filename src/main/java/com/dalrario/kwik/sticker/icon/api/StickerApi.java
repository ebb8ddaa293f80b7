/*
 * Declares the Retrofit HTTP calls for stickers, each returning an RxJava Observable. One is a GET
 * to a caller-supplied URL with search query parameters, and the other is a form POST that loads
 * one sticker tab.
 */
package com.dalrario.kwik.sticker.icon.api;

import com.dalrario.kwik.sticker.icon.model.StickerTabResponse;
import com.dalrario.kwik.sticker.icon.model.giphy.GiphyResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface StickerApi {
  @GET
  Observable<GiphyResponse> searchStickers(@Url String url, @Query("api_key") String apiKey,
      @Query("q") String keyword, @Query("limit") int limit,
      @Query("offset") int offset, @Query("rating") String rating,
      @Query("lang") String lang, @Query("fmt") String fmt);

  /**
   * Sends tabName as a form field; the reply comes wrapped in ApiResponse, which
   * StickerPagedSource unwraps with ResponseMapFunction.
   */
  @POST("go/resource/stickerTab")
  @FormUrlEncoded
  Observable<ApiResponse<StickerTabResponse>> fetchStickerTab(@Field("tabName") String tabName);
}
