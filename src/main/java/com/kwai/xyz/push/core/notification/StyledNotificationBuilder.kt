/*
 * Sets the notification's large icon from the message's smallImage, loaded through the business
 * push handler, and records image load failures to TechLogger.
 */
package com.kwai.xyz.push.core.notification

import android.graphics.Bitmap

import androidx.core.app.NotificationCompat

import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.notification.base.NotificationBuilder
import com.kwai.xyz.push.core.util.PushLogger

/**
 * 小图样式的推送消息
 */
class StyledNotificationBuilder : NotificationBuilder() {

    companion object {
        private const val TAG = "SmallPictureNotifyStyle"
    }

    override fun decorate(message: XPushMessage, builder: NotificationCompat.Builder) {
        PushLogger.debug(TAG, "decorate() called with: message = [$message], builder = [$builder]")
        //如果有小图片
        val smallImage = message.smallImage
        var bitmap: Bitmap? = null
        // With no smallImage, nothing is loaded and no failure is logged, and the large icon is
        // set to null.
        if (!smallImage.isNullOrEmpty()) {
            try {
                // A thrown error is logged here and leaves bitmap null. The null check below then
                // records a second IMAGE_LOAD_FAILED entry for the same message.
                bitmap = XPush.initConfig.businessPushHandler.loadBitmap(smallImage)
            } catch (error: Throwable) {
                PushLogger.error(TAG, "decorate: ", error)
                TechLogger.log(
                    XPushTechLogState.IMAGE_LOAD_FAILED, error.message, message
                )
            }
            if (bitmap == null) {
                TechLogger.log(
                    XPushTechLogState.IMAGE_LOAD_FAILED, "small icon load failed", message
                )
            }
        }
        builder.setLargeIcon(bitmap)
    }

}
