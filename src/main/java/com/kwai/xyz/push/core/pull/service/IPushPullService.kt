/*
 * Declares the RPC for pulling push messages, a GET whose class and method paths combine to
 * rest/push/pull/list and whose reply is parsed as PushPullResponse.
 */
package com.kwai.xyz.push.core.pull.service

import com.android.kwai.foundation.network.IRpcService
import com.android.kwai.foundation.network.ThreadType
import com.android.kwai.foundation.network.core.ICancelFeature
import com.android.kwai.foundation.network.core.annotation.CallThreadType
import com.android.kwai.foundation.network.core.annotation.LogicRecognize
import com.android.kwai.foundation.network.core.annotation.Path
import com.android.kwai.foundation.network.core.annotation.method.Get
import com.kwai.xyz.push.core.network.PushNetLogicRecognize
import com.kwai.xyz.push.core.pull.service.bean.PushPullResponse

@Path("rest/push/pull/")
interface IPushPullService : IRpcService {

    /**
     * The callback is marked to run on a worker thread. Response handling is tied to
     * PushNetLogicRecognize, and the returned cancel handle may be null.
     */
    @Get
    @Path("list")
    @LogicRecognize(PushNetLogicRecognize::class)
    fun pullList(@CallThreadType(value = ThreadType.WorkThread) callback: IRpcService.CallbackAdapter<PushPullResponse>): ICancelFeature?

}
