/*
 * Declares the form-encoded POST call that fetches an MV template by its templateId and returns
 * the wrapped response as an Observable.
 */
package com.dalrario.kwik.yodaweb.bridge.api

import com.dalrario.kwik.module.impl.mv.model.MVTemplateWrapper
import com.dalrario.retrofit.model.ApiResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MvTemplateApi {

    /**
     * Retrofit leaves out a form field whose value is null, so a null templateId is not sent at
     * all.
     */
    @FormUrlEncoded
    @POST("go/config/mvTemplateWithId")
    fun fetchMvTemplate(@Field("templateId") templateId: String?): Observable<ApiResponse<MVTemplateWrapper?>?>
}
