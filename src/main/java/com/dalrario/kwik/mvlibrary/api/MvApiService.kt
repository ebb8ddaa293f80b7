/*
 * Declares the Retrofit calls for template lists. Each returns an Observable of ApiResponse
 * wrapping MVTemplateResponse.
 */
package com.dalrario.kwik.mvlibrary.api

import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse
import com.dalrario.retrofit.model.ApiResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MvApiService {
    /**
     * Sends the paging cursor as the form field pcursor.
     */
    @FormUrlEncoded
    @POST("go/config/moreTemplate")
    fun fetchMoreTemplates(@Field("pcursor") cursor: String): Observable<ApiResponse<MVTemplateResponse>>

    @POST("go/config/pinTemplate")
    fun fetchPinTemplates(): Observable<ApiResponse<MVTemplateResponse>>

}
