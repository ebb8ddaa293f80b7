/*
 * Gives access to a single MvTemplateApi. The nested object builds it from a Retrofit instance on
 * first access and then reuses it.
 */
package com.dalrario.kwik.yodaweb.bridge.api

import com.dalrario.kwik.retrofit.RetrofitProvider
import com.dalrario.retrofit.RetrofitBuilder
import com.dalrario.retrofit.utils.RxSchedulers
import com.dalrario.router.RouterType

object ApiHolder {
    val api: MvTemplateApi
        get() = HttpHolder.getApi()

    private object HttpHolder {
        // The Retrofit instance is built for the API router type with the I/O scheduler.
        private val api = RetrofitBuilder.of(
            RetrofitProvider(
                RouterType.API,
                RxSchedulers.io
            )
        )
            .build()
            .create(MvTemplateApi::class.java)

        fun getApi(): MvTemplateApi = api
    }
}
