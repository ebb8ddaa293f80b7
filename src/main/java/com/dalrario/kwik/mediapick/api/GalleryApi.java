/*
 * Declares a Retrofit call that posts a form-encoded cursor and page size to the poster gallery
 * path and returns the wrapped response as an RxJava Observable.
 */
package com.dalrario.kwik.mediapick.api;

import io.reactivex.Observable;

import com.dalrario.kwik.mediapick.response.MediaPickResponse;
import com.dalrario.retrofit.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GalleryApi {
    @FormUrlEncoded
    @POST("go/config/poster/gallery")
    Observable<ApiResponse<MediaPickResponse>> fetchGalleryPage(
            @Field("pcursor") String pcursor,
            @Field("count") int count);
}
