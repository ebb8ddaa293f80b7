/*
 * Builds the common notification for a push message and lets subclasses add their own style.
 * create() sets up the click intent, the channel and the texts. It then calls the subclass's
 * decorate() on the same builder and returns the builder, not yet built, together with its request
 * code.
 */
package com.kwai.xyz.push.core.notification.base

import android.app.PendingIntent
import android.content.Intent
import android.util.Pair

import androidx.core.app.NotificationCompat

import com.kwai.xyz.push.core.R
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.notification.wildcard.WildcardManager
import com.kwai.xyz.push.core.util.PushLogger

/**
 * 负责创建 Notification
 */
abstract class NotificationBuilder {

    companion object {
        private const val TAG = "PushNotification"
    }


    fun create(message: XPushMessage, intent: Intent): Pair<Int, NotificationCompat.Builder> {
        PushLogger.debug(TAG, "create() called with: message = [ $message ], intent = [ $intent ]")
        val context = XPush.globalContext
        // Messages with the same id get the same request code. With FLAG_UPDATE_CURRENT, their
        // PendingIntent is reused and its extras are replaced by those of the newest intent.
        val requestCode = message.id.hashCode()
        val pendingIntent = PendingIntent.getActivity(
            context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        //修改 channelId 为对应 type 对应的通道
        val channelId = XPush.initConfig.businessPushHandler.getChannelName(message.messageType)
        // The ticker and the title both resolve from the same title and fallback title, so both
        // show the fallback when the user name is missing.
        val optionBuilder = NotificationCompat.Builder(context, channelId)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.notification_icon_small)
            .setTicker(
                WildcardManager.resolveContent(
                    message.title, message.fallbackTitle
                )
            )
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentTitle(
                WildcardManager.resolveContent(
                    message.title, message.fallbackTitle
                )
            )
            .setContentText(
                WildcardManager.resolveContent(
                    message.body, message.fallbackBody
                )
            )
            .setVibrate(LongArray(0))
        // Decoration is optional. Any error from decorate() is only logged, and the plain builder
        // is still returned.
        try {
            decorate(message, optionBuilder)
        } catch (e: Throwable) {
            PushLogger.error(TAG, "create: ", e)
        }
        return Pair(requestCode, optionBuilder)
    }

    protected abstract fun decorate(message: XPushMessage, builder: NotificationCompat.Builder)
}
