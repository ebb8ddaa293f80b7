/*
 * Receives Firebase Cloud Messaging data messages and token refreshes and forwards them into the
 * shared push pipeline. onMessageReceived serializes the data map to a JSON string and parses it
 * with PushMessageManager. It then broadcasts the single resulting message, tagged with the
 * Firebase channel value. onNewToken hands a non-empty token to XPushRegisterReceiver for the
 * Firebase channel.
 */
package com.kwai.xyz.push.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.model.PushMessageManager
import com.kwai.xyz.push.core.processor.XPushProcessorReceiver
import com.kwai.xyz.push.core.register.XPushRegisterReceiver
import com.kwai.xyz.push.core.util.JsonHelper
import com.kwai.xyz.push.core.util.PushLogger

class XFirebaseMessagingService: FirebaseMessagingService() {

    companion object {
        private const val TAG = "XFirebaseMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PushLogger.log(TAG, "onMessageReceived() called with: remoteMessage = [ $remoteMessage ]")
        super.onMessageReceived(remoteMessage)
        val payload = remoteMessage.data
        // A message with no data entries, such as a notification-only message, stops here and is
        // not parsed.
        if (payload.isNullOrEmpty()) {
            PushLogger.logWarn(TAG, "onMessageReceived: payload data is null or empty!")
            return
        }
        try {
            // Gson turns the map into a flat JSON object, for example {"k":"v"}, so the parser
            // receives a JSON string like the Mi channel's content.
            val jsonString = JsonHelper.getGson().toJson(payload)
            val firebasePushMessage = PushMessageManager.parsePushMessage(jsonString)
            if (firebasePushMessage == null) {
                PushLogger.logWarn(TAG, "onMessageReceived: pushMessage parse failed")
                return
            }
            val broadcaster = XPushProcessorReceiver.Companion
            broadcaster.sendPushProcessBroadcast(arrayListOf(firebasePushMessage), XPushChannel.FIREBASE.value)
        } catch (e: Exception) {
            // Any parse or broadcast exception is logged and the message dropped, so nothing
            // propagates out of the service callback.
            PushLogger.logError(TAG, "onMessageReceived: ", e)
        }
    }

    override fun onNewToken(token: String) {
        PushLogger.log(TAG, "onNewToken() called with: token = [ $token ]")
        super.onNewToken(token)
        if (token.isEmpty()) {
            PushLogger.log(TAG, "onNewToken: firebase token is null")
            return
        }
        val register = XPushRegisterReceiver.Companion
        register.sendRegisterToken(token, XPushChannel.FIREBASE)
    }
}
