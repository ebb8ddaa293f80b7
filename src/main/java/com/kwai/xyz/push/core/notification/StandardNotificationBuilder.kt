/*
 * Adds the bundled large icon on top of the common notification that NotificationBuilder builds.
 */
package com.kwai.xyz.push.core.notification

import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import com.kwai.xyz.push.core.R
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.notification.base.NotificationBuilder
import com.kwai.xyz.push.core.util.PushLogger

/**
 * 系统默认样式的推送消息，使用默认的样式
 */
class StandardNotificationBuilder : NotificationBuilder() {

    companion object {
        private const val TAG = "SystemNotifyStyle"
    }

    override fun decorate(message: XPushMessage, builder: NotificationCompat.Builder) {
        PushLogger.debug(TAG, "decorate() called with: message = [$message], builder = [$builder]")
        // The resource is decoded again on every call. Any exception here goes up to create(),
        // which logs it and returns the builder without the icon.
        val bitmap = BitmapFactory.decodeResource(
            XPush.globalContext.resources, R.drawable.notification_icon_large
        )
        builder.setLargeIcon(bitmap)
    }

}
