/*
 * Reports SDK technical failures (database, network, image, parse, register) as Kanas task events
 * whose action is the XPushTechLogState string. logStatus is a shorthand that calls log with no
 * push message. log always includes errMsg and adds message fields only when a message is given.
 * Unlike MessageLogRecorder, it sets no session id and omits serverKey.
 */
package com.kwai.xyz.push.core.logger

import com.google.gson.JsonObject
import com.kwai.kanas.Kanas
import com.kwai.kanas.interfaces.Task
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.util.PushLogger

object TechLogger {

    private const val TAG = "XPushTechLogger"

    fun logStatus(status: XPushTechLogState, errorMessage: String?) {
        log(status, errorMessage)
    }

    fun log(status: XPushTechLogState, errorMessage: String? = null, pushMessage: XPushMessage? = null) {
        PushLogger.d(TAG, "log() called with: status = [ $status ], errorMessage = [ $errorMessage ], pushMessage = [ $pushMessage ]")
        val extraData = JsonObject()
        extraData.addProperty("errMsg", errorMessage)
        // Without a message the details hold only errMsg, which Gson writes as null when no error
        // text is given.
        if (pushMessage != null) {
            extraData.addProperty("messageId", pushMessage.id)
            extraData.addProperty("channelId", pushMessage.channel.value)
            extraData.addProperty("messageType", pushMessage.messageType)
            extraData.addProperty("title", pushMessage.title)
            extraData.addProperty("isSkipFrequencyControl", pushMessage.skipFrequencyControl)
            extraData.addProperty("createTime", pushMessage.createTime)
            extraData.addProperty("expireTime", pushMessage.expireTime)
            extraData.addProperty("businessId", pushMessage.businessId)
        }
        // Build the analytics event and hand it to the Kanas reporter
        val event = Task.builder()
                .action(status.state)
                .details(extraData.toString())
                .build()
        Kanas.get().addTaskEvent(event)
    }
}
