/*
 * Fetches pending push messages from the server and hands them to XPushProcessor tagged with the
 * PULL channel. pullMessages only starts the request, and PullCallback receives the result. The
 * callback drops empty replies and records failures as network tech errors.
 */
package com.kwai.xyz.push.core.pull

import com.android.kwai.foundation.network.IRpcService
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.processor.XPushProcessor
import com.kwai.xyz.push.core.pull.service.PushPullServices
import com.kwai.xyz.push.core.pull.service.bean.PushPullResponse
import com.kwai.xyz.push.core.util.PushLogger

object PushPullManager {

    private const val TAG = "PushPullManager"

    fun pullMessages() {
        PushLogger.log(TAG, "get() called")
        // The result arrives only in PullCallback, and nothing is returned to the caller here.
        PushPullServices.getPushPullService().pullList(PullCallback())
    }

    class PullCallback : IRpcService.CallbackAdapter<PushPullResponse>() {

        override fun onSuccess(response: PushPullResponse?) {
            PushLogger.log(TAG, "onSuccess() called with: response = [ $response ]")
            // A null response, null data or an empty list all stop here without reaching the
            // processor.
            val list = response?.data?.messages
            if (list.isNullOrEmpty()) {
                PushLogger.log(TAG, "onSuccess: pulled messages is empty")
                return
            }
            XPushProcessor.onPushReceived(list, XPushChannel.PULL)
        }

        override fun onFailure(e: Exception, response: PushPullResponse?) {
            PushLogger.logError(TAG, "onFailure: ", e)
            TechLogger.log(XPushTechLogState.NETWORK_ERROR, "pull failed")
        }

    }

}
