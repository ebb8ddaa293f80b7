package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.publish.upload.model.CoverUploadResponse;
import com.dalrario.kwik.publish.upload.model.PicUploadTokenResponse;
import com.dalrario.kwik.publish.upload.model.PipelineStartResponse;
import com.dalrario.kwik.publish.upload.model.SegmentUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import java.util.Map;

import okhttp3.u;
import okhttp3.x;

import retrofit2.b.c;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;

/**
 * Upload endpoints. Form requests send named fields, and multipart requests send parts plus a map
 * of extra parts.
 */
public interface UploadApi {
  @o(a = "go/pipeline/start")
  k<ApiResponse<PipelineStartResponse>> startPipeline();

  @o(a = "go/upload/pic/token")
  @e
  k<ApiResponse<PicUploadTokenResponse>> fetchPicUploadToken(@c(a = "count") int count);

  /**
   * Sends the file size and CRC32 and gets a segment key back for part upload.
   */
  @o(a = "o/upload/part/key")
  @e
  k<ApiResponse<SegmentUploadResponse>> requestSegmentKey(
      @c(a = "fileSize") long size,
      @c(a = "crc32") long crc32);

  @o(a = "go/upload/file")
  @l
  k<ApiResponse<CommonResponse>> uploadFile(
      @q(a = "uploadToken") String token,
      @q u.b_2 data);

  @o(a = "go/pipeline/publish")
  @e
  k<ApiResponse<UploadResponse>> publishPipeline(
      @d Map<String, String> params,
      @c(a = "storageInfo") String storageInfo,
      @c(a = "tranId") String tranId);

  @o(a = "go/upload/video")
  @l
  k<ApiResponse<UploadResponse>> uploadVideo(
      @r Map<String, x> params,
      @q u.b_2 data,
      @q(a = "tranId") String tranId);

  @o(a = "go/status/upload")
  @l
  k<ApiResponse<UploadResponse>> uploadStatus(
      @r Map<String, x> params,
      @q u.b_2 data);

  /**
   * Same path as uploadStatus, but with a second file part.
   */
  @o(a = "go/status/upload")
  @l
  k<ApiResponse<UploadResponse>> uploadStatusWithFiles(
      @r Map<String, x> params,
      @q u.b_2 data,
      @q u.b_2 data1);

  @o(a = "go/upload/cover")
  @l
  k<ApiResponse<CoverUploadResponse>> uploadCover(
      @q u.b_2 data);

  @o(a = "go/upload/pic")
  @l
  k<ApiResponse<UploadResponse>> uploadPic(
      @r Map<String, x> params,
      @q u.b_2 data);
}
