/*
 * Retrofit API for user profiles: a form-encoded POST that sends all ids in one userIds field and
 * answers with an Observable of ApiResponse.
 */
package com.dalrario.kwik.share.api

import com.dalrario.kwik.share.model.UserListResponse
import com.dalrario.retrofit.model.ApiResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserProfileService {
  @POST("go/user/profile/list")
  @FormUrlEncoded
  fun fetchProfiles(@Field("userIds") userIds: String): Observable<ApiResponse<UserListResponse>>
}
