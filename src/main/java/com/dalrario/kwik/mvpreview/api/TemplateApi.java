package com.dalrario.kwik.mvpreview.api;

import com.dalrario.kwik.module.impl.mv.model.MVTemplateWrapper;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls return observables of ApiResponse; callers map, schedule and subscribe them.
 */
public interface TemplateApi {
  /**
   * Form-encoded POST, so templateId is sent as a form field rather than in the path.
   */
  @POST("go/config/mvTemplateWithId")
  @FormUrlEncoded
  Observable<ApiResponse<MVTemplateWrapper>> fetchMvTemplateById(
      @Field("templateId") String templateId);

  /**
   * These two POSTs take no parameters.
   */
  @POST("go/config/mvTemplateTest")
  Observable<ApiResponse<MVTemplateResponse>> fetchTestTemplate();

  @POST("go/config/previewTemplate")
  Observable<ApiResponse<MVTemplateResponse>> fetchPreviewTemplate();
}
