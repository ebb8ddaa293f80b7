/*
 * Declares the config fetch as a GET on rest/push/pull/config, for RpcServiceFactory to turn into
 * a callable client.
 */
package com.kwai.xyz.push.core.config.service

import com.android.kwai.foundation.network.IRpcService
import com.android.kwai.foundation.network.ThreadType
import com.android.kwai.foundation.network.core.ICancelFeature
import com.android.kwai.foundation.network.core.annotation.CallThreadType
import com.android.kwai.foundation.network.core.annotation.LogicRecognize
import com.android.kwai.foundation.network.core.annotation.Path
import com.android.kwai.foundation.network.core.annotation.method.Get
import com.kwai.xyz.push.core.config.service.bean.PushConfigResponse
import com.kwai.xyz.push.core.network.PushNetLogicRecognize

/**
 * 拉取配置的api
 */
@Path("rest/push/pull/")
interface PushConfigApi : IRpcService {
    /**
     * The annotations attach PushNetLogicRecognize to this call and deliver the callback on a
     * worker thread. The returned ICancelFeature lets a caller cancel the request.
     */
    @LogicRecognize(PushNetLogicRecognize::class)
    @Get
    @Path("config")
    fun fetchConfig(
        @CallThreadType(ThreadType.WorkThread) callback: IRpcService.CallbackAdapter<PushConfigResponse>,
    ): ICancelFeature
}
