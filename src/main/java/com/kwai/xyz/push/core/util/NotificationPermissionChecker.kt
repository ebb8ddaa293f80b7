/*
 * Reports whether the user allows this app's notifications, using NotificationManagerCompat on
 * XPush.globalContext.
 */
package com.kwai.xyz.push.core.util

import androidx.core.app.NotificationManagerCompat

import com.kwai.xyz.push.core.XPush

object NotificationPermissionChecker {
  fun isNotificationsEnabled() =
    NotificationManagerCompat.from(XPush.globalContext).areNotificationsEnabled()
}
