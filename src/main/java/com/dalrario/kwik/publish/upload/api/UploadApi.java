/*
 * Declares the Retrofit endpoints for starting and publishing a pipeline, fetching picture upload
 * tokens, and requesting a segment key. It also covers uploading files, videos, statuses, covers
 * and pictures. Each method returns an RxJava Observable of an ApiResponse that wraps the typed
 * result.
 */
package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.publish.upload.model.CoverUploadResponse;
import com.dalrario.kwik.publish.upload.model.GatewayResponse;
import com.dalrario.kwik.publish.upload.model.UploadToken;
import com.dalrario.kwik.publish.upload.model.SegmentUploadResponse;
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

public interface UploadApi {
  /**
   * Sends a POST that declares no parameters.
   */
  @POST("go/pipeline/start")
  Observable<ApiResponse<GatewayResponse>> startPipeline();

  @POST("go/upload/pic/token")
  @FormUrlEncoded
  Observable<ApiResponse<UploadToken>> fetchPicUploadToken(@Field("count") int count);

  @POST("o/upload/part/key")
  @FormUrlEncoded
  Observable<ApiResponse<SegmentUploadResponse>> requestSegmentKey(
      @Field("fileSize") long size,
      @Field("crc32") long crc32);

  @POST("go/upload/file")
  @Multipart
  Observable<ApiResponse<CommonResponse>> uploadFile(
      @Part("uploadToken") String token,
      @Part MultipartBody.Part data);

  @POST("go/pipeline/publish")
  @FormUrlEncoded
  Observable<ApiResponse<UploadResponse>> publishPipeline(
      @FieldMap Map<String, String> params,
      @Field("storageInfo") String storageInfo,
      @Field("tranId") String tranId);

  @POST("go/upload/video")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadVideo(
      @PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part data,
      @Part("tranId") String tranId);

  /**
   * Both status methods post to the same path. This one sends one file part; the next one adds a
   * second.
   */
  @POST("go/status/upload")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadStatus(
      @PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part data);

  @POST("go/status/upload")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadStatusWithFiles(
      @PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part data,
      @Part MultipartBody.Part data1);

  /**
   * Sends only the file part, with no extra fields.
   */
  @POST("go/upload/cover")
  @Multipart
  Observable<ApiResponse<CoverUploadResponse>> uploadCover(
      @Part MultipartBody.Part data);

  @POST("go/upload/pic")
  @Multipart
  Observable<ApiResponse<UploadResponse>> uploadPic(
      @PartMap Map<String, RequestBody> params,
      @Part MultipartBody.Part data);
}
