package com.dalrario.kwik.mvpreview.api;

import com.dalrario.kwik.module.impl.mv.model.MVTemplateDetail;
import com.dalrario.kwik.module.impl.mv.model.MVTemplateList;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

/**
 * Calls return observables of ApiResponse; callers map, schedule and subscribe them.
 */
public interface TemplateApi {
  /**
   * Form-encoded POST, so templateId is sent as a form field rather than in the path.
   */
  @o(a = "go/config/mvTemplateWithId")
  @e
  k<ApiResponse<MVTemplateDetail>> fetchMvTemplateById(
      @c(a = "templateId") String templateId);

  /**
   * These two POSTs take no parameters.
   */
  @o(a = "go/config/mvTemplateTest")
  k<ApiResponse<MVTemplateList>> fetchTestTemplate();

  @o(a = "go/config/previewTemplate")
  k<ApiResponse<MVTemplateList>> fetchPreviewTemplate();
}
