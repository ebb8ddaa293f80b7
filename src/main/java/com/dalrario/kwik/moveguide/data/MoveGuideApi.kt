package com.dalrario.kwik.moveguide.data

import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse
import com.dalrario.retrofit.model.ApiResponse
import io.reactivex.Observable
import retrofit2.http.POST

interface MoveGuideApi {
  @POST("go/config/moveImageGuide")
  fun fetchMoveGuide(): Observable<ApiResponse<MoveGuideResponse>>
}
