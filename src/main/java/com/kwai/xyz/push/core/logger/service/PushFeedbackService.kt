/*
 * Declares the network call that sends push message logs to the server as a POST, with the
 * interface path rest/push/feedback/ and the method path log together naming the endpoint. The
 * body is serialized as JSON with three keys: the messages array, an action and a reason. The
 * reply reaches the callback as an XPushStringResponse, and the call returns an ICancelFeature for
 * the request.
 */
package com.kwai.xyz.push.core.logger.service

import com.android.kwai.foundation.network.IRpcService
import com.android.kwai.foundation.network.core.ICancelFeature
import com.android.kwai.foundation.network.core.annotation.BodyParameter
import com.android.kwai.foundation.network.core.annotation.LogicRecognize
import com.android.kwai.foundation.network.core.annotation.Path
import com.android.kwai.foundation.network.core.annotation.Serializer
import com.android.kwai.foundation.network.core.annotation.method.Post
import com.android.kwai.foundation.network.core.serializers.JsonSerializer
import com.kwai.xyz.push.core.logger.service.bean.XMessageLogInfo
import com.kwai.xyz.push.core.network.PushNetLogicRecognize
import com.kwai.xyz.push.core.network.response.XPushStringResponse

@Path("rest/push/feedback/")
interface PushFeedbackService : IRpcService {
    @Path("log")
    @Serializer(JsonSerializer::class)
    @Post
    @LogicRecognize(PushNetLogicRecognize::class)
    fun reportMessageLogs(@BodyParameter("messages") messages: Array<XMessageLogInfo>, @BodyParameter("action") action: String, @BodyParameter("reason") reason: String, callback: IRpcService.CallbackAdapter<XPushStringResponse>): ICancelFeature
}
