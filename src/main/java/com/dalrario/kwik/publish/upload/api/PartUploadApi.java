package com.dalrario.kwik.publish.upload.api;

import com.dalrario.kwik.model.response.CommonResponse;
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
 * Endpoints for part uploads; uploadPart sends a multipart body, and publishPart sends a form that
 * carries the tranId.
 */
public interface PartUploadApi {
  @e
  @o(a = "o/upload/part/publish")
  k<ApiResponse<UploadResponse>> publishPart(
      @d Map<String, String> params,
      @c(a = "tranId") String tranId);

  @l
  @o(a = "o/upload/part/upload")
  k<ApiResponse<CommonResponse>> uploadPart(
      @r Map<String, x> params,
      @q u.b_2 data);
}
