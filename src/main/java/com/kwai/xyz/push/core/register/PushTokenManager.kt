/*
 * Keeps each channel's push token in PushShownStats and uploads tokens to the server, reporting
 * successful uploads to the app's registerListener. register stores one token and then uploads it;
 * forceUploadTokens resends every stored token, and unbindUserId asks the server to unbind a user.
 * Failures are only logged and recorded as network tech errors, with no retry here.
 */
package com.kwai.xyz.push.core.register

import com.android.kwai.foundation.network.IRpcService
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.network.response.XPushStringResponse
import com.kwai.xyz.push.core.register.service.PushTokenServices
import com.kwai.xyz.push.core.util.PushLogger
import com.kwai.xyz.push.core.util.PushShownStats

object PushTokenManager {

    private const val TAG = "PushTokenManager"

    fun register(token: String, channel: XPushChannel) {
        PushLogger.log(TAG, "register() called with: pushToken = [ $token ], pushChannel = [ $channel ]")
        // Storing before uploading lets forceUploadTokens resend the token later even if this
        // upload fails.
        storeToken(token, channel.value)
        uploadToken(token, channel)
    }

    private fun storeToken(pushToken: String, channel: Int) {
        PushLogger.log(TAG, "storageToken() called with: channelId = [ $channel ], pushToken = [ $pushToken ]")
        PushShownStats.saveToken(pushToken, channel)
    }

    private fun uploadToken(token: String, channel: XPushChannel) {
        PushLogger.log(TAG, "uploadToken() called with: token = [ $token ], channel = [ $channel ]")
        PushTokenServices.getService().upload(token, channel.value, UploadTokenCallback(token, channel))
    }

    fun forceUploadTokens() {
        PushLogger.log(TAG, "forceUploadToken() called")
        // Walks every channel and skips any whose stored token is empty, so only channels that
        // have a saved token are uploaded.
        XPushChannel.values().forEach {
            val token = PushShownStats.getToken(it.value)
            if (token.isNotEmpty()) {
                uploadToken(token, it)
            }
        }
    }

    /**
     * currentUserId is sent as given, including -1 when the receiver found no id in the intent.
     */
    fun unbindUserId(currentUserId: Long) {
        PushLogger.log(TAG, "unbindUserId() called: currentUserId = $currentUserId")
        PushTokenServices.getService().unbind(currentUserId, UnbindCallback())
    }

    /**
     * Carries the token and channel so that a successful upload can be reported with them.
     */
    class UploadTokenCallback(private val token: String, private val channel: XPushChannel) :
        IRpcService.CallbackAdapter<XPushStringResponse>() {
        override fun onSuccess(response: XPushStringResponse?) {
            PushLogger.log(TAG, "onSuccess() called with: var1 = [ $response ]")
            // With no registerListener configured, success is only logged.
            XPush.initConfig.registerListener?.onTokenRegistered(token, channel)
        }

        override fun onFailure(e: Exception, response: XPushStringResponse?) {
            PushLogger.logError(TAG, "onFailure: ", e)
            TechLogger.log(XPushTechLogState.NETWORK_ERROR, "register failed")
        }
    }

    class UnbindCallback : IRpcService.CallbackAdapter<XPushStringResponse>() {
        /**
         * An unbind success triggers nothing beyond this log line.
         */
        override fun onSuccess(response: XPushStringResponse?) {
            PushLogger.log(TAG, "onSuccess() called with: var1 = [ $response ]")
        }

        override fun onFailure(e: Exception, response: XPushStringResponse?) {
            PushLogger.logError(TAG, "onFailure: ", e)
            TechLogger.log(XPushTechLogState.NETWORK_ERROR, "unbind failed")
        }
    }

}
