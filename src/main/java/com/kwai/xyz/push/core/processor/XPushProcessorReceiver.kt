/*
 * Receives in-app broadcasts that either carry a batch of push messages with a channel id or ask
 * for pending messages to be shown, and forwards both to XPushProcessor. The companion methods
 * build those broadcasts and restrict them to the app's own package. Sender and receiver meet only
 * through the action and extra keys declared here.
 */
package com.kwai.xyz.push.core.processor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.util.AppEnvironment
import com.kwai.xyz.push.core.util.PushLogger

/**
 * <p>
 * PushProcessorReceiver
 */
class XPushProcessorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushLogger.d(TAG, "onReceive() called with: intent.getAction() = [ ${intent.action} ]")
        when (intent.action) {
            BROADCAST_ACTION_SHOW_PUSH -> {
                XPushProcessor.tryToShowPushAsync()
            }
            BROADCAST_ACTION_PROCESS_PUSH -> {
                // A missing or empty list ends handling quietly, matching the sender, which never
                // broadcasts an empty list.
                val pushMessageList = intent.getParcelableArrayListExtra<XPushMessage>(KEY_PUSH_MESSAGE)
                if (pushMessageList.isNullOrEmpty()) {
                    PushLogger.d(TAG, "onReceive: pushMessageList is empty")
                    return
                }
                // A missing channel extra falls back to UNKNOWN's value and so resolves to
                // UNKNOWN; only an id that matches no XPushChannel entry stops processing.
                val channelId = intent.getIntExtra(KEY_PUSH_CHANNEL, XPushChannel.UNKNOWN.value)
                val channel = XPushChannel.values().find { it.value == channelId }
                if (channel == null) {
                    PushLogger.d(TAG, "onReceive: push channel is null")
                    return
                }
                XPushProcessor.onPushReceived(pushMessageList, channel)
            }
        }
    }

    companion object {

        const val TAG = "PushProcessorReceiver"

        const val KEY_PUSH_MESSAGE = "com.kwai.xyz.intent.extra.PUSH_MESSAGE"

        const val KEY_PUSH_CHANNEL = "com.kwai.xyz.intent.extra.PUSH_CHANNEL"

        const val BROADCAST_ACTION_SHOW_PUSH = "com.kwai.xyz.intent.action.SHOW_PUSH"

        const val BROADCAST_ACTION_PROCESS_PUSH = "com.kwai.xyz.intent.action.PROCESS_PUSH"

        fun sendPushShowBroadcast() {
            PushLogger.d(TAG, "sendPushShowBroadcast() called")
            val intent = Intent(BROADCAST_ACTION_SHOW_PUSH)
            // setPackage limits delivery to receivers in the package named by AppEnvironment.
            intent.setPackage(AppEnvironment.getPackageName2())
            XPush.globalContext.sendBroadcast(intent)
        }

        /**
         * 发送待处理的推送列表。
         *
         * @param messageList 待处理的推送列表
         * @param channelId   调用该方法的渠道
         */
        fun sendPushProcessBroadcast(messageList: ArrayList<XPushMessage>, channelId: Int) {
            PushLogger.d(TAG, "sendPushProcessBroadcast() called with: messageList = [ $messageList ], channelId = [ $channelId ]")
            if (messageList.isEmpty()) {
                PushLogger.w(TAG, "sendPushProcessBroadcast: messageList is empty")
                return
            }
            // The list travels as a parcelable ArrayList extra and the channel as a plain int,
            // which onReceive maps back to an XPushChannel before processing.
            val intent = Intent(BROADCAST_ACTION_PROCESS_PUSH)
            intent.setPackage(AppEnvironment.getPackageName2())
            intent.putParcelableArrayListExtra(KEY_PUSH_MESSAGE, messageList)
            intent.putExtra(KEY_PUSH_CHANNEL, channelId)
            XPush.globalContext.sendBroadcast(intent)
        }
    }
}
