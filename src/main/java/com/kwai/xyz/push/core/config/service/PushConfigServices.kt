/*
 * Creates the PushConfigApi client on first request and returns that same instance afterwards,
 * synchronized by Kotlin's lazy.
 */
package com.kwai.xyz.push.core.config.service

import com.kwai.xyz.push.core.network.RpcServiceFactory

object PushConfigServices {

    private val serviceLazy = lazy {
        RpcServiceFactory.create(PushConfigApi::class.java)
    }

    fun getPushConfigService(): PushConfigApi {
        return serviceLazy.value
    }

}
