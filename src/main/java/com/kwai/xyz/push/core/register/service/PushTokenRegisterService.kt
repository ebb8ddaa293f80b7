/*
 * Declares the two POST calls the push SDK makes under rest/push/token/: sending a device token
 * with its channel number, and unbinding by user id. Each call takes a callback adapter for
 * XPushStringResponse, annotated to run on a worker thread, and returns an ICancelFeature handle.
 * Each call is tagged with PushNetLogicRecognize, and instances come from RpcServiceFactory rather
 * than being implemented by hand.
 */
package com.kwai.xyz.push.core.register.service

import com.android.kwai.foundation.network.IRpcService
import com.android.kwai.foundation.network.ThreadType
import com.android.kwai.foundation.network.core.ICancelFeature
import com.android.kwai.foundation.network.core.annotation.BodyParameter
import com.android.kwai.foundation.network.core.annotation.CallThreadType
import com.android.kwai.foundation.network.core.annotation.LogicRecognize
import com.android.kwai.foundation.network.core.annotation.Path
import com.android.kwai.foundation.network.core.annotation.method.Post
import com.kwai.xyz.push.core.network.PushNetLogicRecognize
import com.kwai.xyz.push.core.network.response.XPushStringResponse

@Path("rest/push/token/")
interface PushTokenRegisterService : IRpcService {
  /**
   * 上传设备 token 至业务后台
   * @param token token
   * @param channel 厂商类型
   */
  @LogicRecognize(PushNetLogicRecognize::class)
  @Path("upload")
  @Post
  fun upload(
    @BodyParameter("token") token: String,
    @BodyParameter("channel") channel: Int,
    @CallThreadType(ThreadType.WorkThread) callback: IRpcService.CallbackAdapter<XPushStringResponse>
  ): ICancelFeature

  /**
   * 业务后台解绑设备token
   */
  @LogicRecognize(PushNetLogicRecognize::class)
  @Path("unbind")
  @Post
  fun unbind(
    @BodyParameter("userId") userId: Long,
    @CallThreadType(ThreadType.WorkThread) callback: IRpcService.CallbackAdapter<XPushStringResponse>
  ): ICancelFeature
}
