/*
 * Fills the ${userName} placeholder in notification text with the user name from the init config.
 */
package com.kwai.xyz.push.core.notification.wildcard

import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.util.PushLogger

/**
 * 负责处理通知的通配符
 */
object WildcardManager {

    fun resolveContent(content: String?, defaultContent: String?): String? {
        PushLogger.debug(
            "PushWildcardManager",
            "content = $content  defaultContent = $defaultContent userName = ${XPush.initConfig.userName}"
        )
        // Null content gives null, even if defaultContent is set.
        return if (content != null) {
            // Any text containing userName falls back to defaultContent when the name is null or
            // empty. Otherwise "Hi ${userName}" with the name Ann becomes "Hi Ann".
            if (content.contains("userName") && XPush.initConfig.userName.isNullOrEmpty()) {
                return defaultContent
            }
            content.replace("\${userName}", XPush.initConfig.userName, false)
        } else {
            null
        }

    }
}
