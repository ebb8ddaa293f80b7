/*
 * Routes token upload, token registration and user unbind requests through broadcasts into
 * PushTokenManager. The companion's send methods build an intent for one of three actions, limited
 * to the package from AppEnvironment.getPackageName2, and send it from XPush.globalContext.
 * onReceive decodes the action and extras and calls the matching PushTokenManager method. Sender
 * and receiver share the private action and extra names, so both sides must change together.
 */
package com.kwai.xyz.push.core.register

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.util.AppEnvironment
import com.kwai.xyz.push.core.util.PushLogger

class XPushRegisterReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushLogger.log(TAG, "onReceive() called with: intent = [ ${intent.action} ]")
        when (intent.action) {
            ACTION_UPLOAD_TOKEN -> {
                PushTokenManager.forceUploadTokens()
            }
            ACTION_UNBIND_USER_ID -> {
                // A missing extra yields -1, which is passed on to unbindUserId unchanged.
                val currentUserId = intent.getLongExtra(EXTRA_PUSH_USER_ID, -1L)
                PushTokenManager.unbindUserId(currentUserId)
            }
            ACTION_REGISTER_TOKEN -> {
                val token = intent.getStringExtra(EXTRA_PUSH_TOKEN)
                // A register request without a token extra stops here and is recorded as a
                // REGISTER_ERROR.
                if (token == null) {
                    PushLogger.log(TAG, "onReceive: push token is null, can not to register")
                    TechLogger.log(XPushTechLogState.REGISTER_ERROR, "token is null")
                    return
                }
                // A missing channel extra falls back to UNKNOWN's value. The lookup picks the
                // first constant carrying that int, so null means no channel carries it, as with
                // an out-of-range value.
                val channelValue = intent.getIntExtra(EXTRA_PUSH_CHANNEL, XPushChannel.UNKNOWN.value)
                val channel = XPushChannel.values().firstOrNull { it.value == channelValue }
                if (channel == null) {
                    PushLogger.log(TAG, "onReceive: push channel is null, can not to register")
                    TechLogger.log(XPushTechLogState.REGISTER_ERROR, "channel is null")
                    return
                }
                PushTokenManager.register(token, channel)
            }
            else -> {
                // Any other action, including a null one, lands here and is only logged.
                PushLogger.log(TAG, "onReceive: action is null or empty")
            }
        }
    }

    companion object {

        private const val TAG = "PushTokenReceiver"

        private const val ACTION_UPLOAD_TOKEN = "com.kwai.xyz.intent.action.UPLOAD_TOKEN"
        private const val ACTION_REGISTER_TOKEN = "com.kwai.xyz.intent.action.REGISTER_TOKEN"
        private const val ACTION_UNBIND_USER_ID = "com.kwai.xyz.intent.action.UNBIND_USER_ID"

        private const val EXTRA_PUSH_TOKEN = "com.kwai.xyz.intent.extra.PUSH_TOKEN"
        private const val EXTRA_PUSH_CHANNEL = "com.kwai.xyz.intent.extra.PUSH_CHANNEL"
        private const val EXTRA_PUSH_USER_ID = "com.kwai.xyz.intent.extra.PUSH_USER_ID"

        fun sendUploadToken() {
            PushLogger.log(TAG, "sendUploadTokenBroadcast() called")
            val intent = Intent(ACTION_UPLOAD_TOKEN)
            // setPackage limits delivery to receivers in the package named by getPackageName2.
            intent.setPackage(AppEnvironment.getPackageName2())
            XPush.globalContext.sendBroadcast(intent)
        }

        fun sendUnbindUserId(currentUserId: Long) {
            PushLogger.log(TAG, "sendUnbindUserIdBroadcast() called: currentUserId = $currentUserId")
            val intent = Intent(ACTION_UNBIND_USER_ID)
            intent.setPackage(AppEnvironment.getPackageName2())
            intent.putExtra(EXTRA_PUSH_USER_ID, currentUserId)
            XPush.globalContext.sendBroadcast(intent)
        }

        fun sendRegisterToken(pushToken: String, channel: XPushChannel) {
            PushLogger.log(TAG, "sendRegisterTokenBroadcast() called with: pushToken = [ $pushToken ], channel = [ $channel ]")
            // An empty token is dropped here before any broadcast, and the receiver separately
            // rejects a missing token.
            if (pushToken.isEmpty()) {
                PushLogger.log(TAG, "sendRegisterTokenBroadcast: token is null")
                return
            }
            val intent = Intent(ACTION_REGISTER_TOKEN)
            intent.setPackage(AppEnvironment.getPackageName2())
            // The channel travels as its int value and is turned back into a constant in
            // onReceive.
            intent.putExtra(EXTRA_PUSH_CHANNEL, channel.value)
            intent.putExtra(EXTRA_PUSH_TOKEN, pushToken)
            XPush.globalContext.sendBroadcast(intent)
        }

    }

}
