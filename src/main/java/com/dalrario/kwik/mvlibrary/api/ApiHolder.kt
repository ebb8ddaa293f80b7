/*
 * Hands out one shared MvApiService. The nested holder object builds it through Retrofit on the
 * first getService call and reuses it after that.
 */
package com.dalrario.kwik.mvlibrary.api

import com.dalrario.kwik.retrofit.RetrofitProvider
import com.dalrario.retrofit.RetrofitBuilder
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.router.RouterType

object ApiHolder {
    fun getService(): MvApiService = HttpHolder.service

    private object HttpHolder {
        val service: MvApiService = RetrofitBuilder.from(RetrofitProvider(RouterType.API, KwaiSchedulers.scheduler)).build().create(MvApiService::class.java)
    }
}
