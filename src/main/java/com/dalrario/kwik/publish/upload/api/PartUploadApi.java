/*
 * Declares the two Retrofit calls for part-by-part uploads. uploadPart sends one multipart chunk
 * with its form parts, and publishPart posts form fields together with a tranId.
 */
package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface PartUploadApi {
  /**
   * Each call delivers one ApiResponse through an RxJava Observable.
   */
  @FormUrlEncoded
  @POST("o/upload/part/publish")
  Observable<ApiResponse<UploadResponse>> publishPart(
      @FieldMap Map<String, String> params,
      @Field("tranId") String tranId);

  @Multipart
  @POST("o/upload/part/upload")
  Observable<ApiResponse<CommonResponse>> uploadPart(
      @PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part data);
}
