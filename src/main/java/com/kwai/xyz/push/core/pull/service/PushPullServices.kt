/*
 * Holds one IPushPullService, built by RpcServiceFactory on first access and shared by all later
 * callers.
 */
package com.kwai.xyz.push.core.pull.service

import com.kwai.xyz.push.core.network.RpcServiceFactory

object PushPullServices {

    private val sPushPullService by lazy {
        RpcServiceFactory.create(IPushPullService::class.java)
    }

    @JvmStatic
    fun getPushPullService(): IPushPullService {
        return sPushPullService
    }

}
