/*
 * When the app is in the foreground, it stores the push message's badge number and applies it to
 * the launcher icon, then always passes the message to the next interceptor.
 */
package com.dalrario.kwik.push.intercept

import android.content.Context
import com.dalrario.kwik.CachedLoginInfo
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.push.intercept.core.PushInterceptor
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import me.leolin.shortcutbadger.ShortcutBadger

class BadgeInterceptor : PushInterceptor {
  override fun intercept(chain: PushInterceptor.Chain): XPushInterceptResult {
    // A badge number of 0, or a backgrounded app, leaves both the cached count and the icon badge
    // unchanged.
    if (Activities.isAppForeground() && 0 != chain.message().badgeNumber) {
      CachedLoginInfo.setShortcutBadgerCount(chain.message().badgeNumber)
      ShortcutBadger.applyCount(Activities.getCurrent() as Context?,
          chain.message().badgeNumber)
    }
    return chain.proceed()
  }
}
