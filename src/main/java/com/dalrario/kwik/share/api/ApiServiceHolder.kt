/*
 * Exposes one Retrofit UserProfileService. The nested object builds it the first time service is
 * read and returns the same instance after that.
 */
package com.dalrario.kwik.share.api

import com.dalrario.kwik.retrofit.RetrofitProvider
import com.dalrario.retrofit.RetrofitBuilder
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.router.RouterType

object ApiServiceHolder {

  @JvmStatic
  val service: UserProfileService
    get() = HttpHolder.INSTANCE

  private object HttpHolder {
    val INSTANCE = RetrofitBuilder.newBuilder(RetrofitProvider(RouterType.API, KwaiSchedulers.scheduler)).build().create(UserProfileService::class.java)
  }

}
