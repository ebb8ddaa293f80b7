/*
 * Turns raw push JSON into XPushMessage objects and prunes the local message store. Parsing runs
 * on the caller's thread and signals failure by returning null. clearInvalidMessages hands both
 * cleanup passes to a pool thread, expiry first and then the capacity trim. Each pass first
 * reports the rows it is about to delete to MessageLogRecorder, then deletes them.
 */
package com.kwai.xyz.push.core.model

import com.kwai.android.foundation.concurrent.ThreadPools
import com.kwai.xyz.push.core.config.PushConfig
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.MessageLogRecorder
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.model.dao.XPushDatabase
import com.kwai.xyz.push.core.util.JsonHelper
import com.kwai.xyz.push.core.util.PushLogger

object PushMessageManager {
    /**
     * Any exception from Gson, such as malformed JSON or a type mismatch, is logged, recorded as
     * MESSAGE_PARSE_FAILED and turned into null, so callers must check the result. Fields missing
     * from the JSON keep their constructor defaults, because every XPushMessage parameter has one.
     */
    fun parsePushMessage(messageJson: String): XPushMessage? {
        PushLogger.info("PushMessageManager", "parsePushMessageData() called with: messageJson = [ " + messageJson + " ]")
        try {
            return JsonHelper.getGson().fromJson(messageJson, XPushMessage::class.java)
        } catch (e: Exception) {
            PushLogger.error("PushMessageManager", "parsePushMessageData: ", e)
            TechLogger.log(XPushTechLogState.MESSAGE_PARSE_FAILED)
            return null
        }
    }

    fun clearInvalidMessages() {
        PushLogger.info("PushMessageManager", "clearInvalidMessages() called")
        // Both passes run in one task in this order, so the overflow pass works on the store after
        // the expired rows are gone.
        ThreadPools.submit(Runnable {
            clearExpiredMessages()
            clearOverflowMessages()
        })
    }

    private fun clearExpiredMessages() {
        PushLogger.info("PushMessageManager", "clearExpiredMessages() called")
        try {
            val messageDao = XPushDatabase.getInstance().getDao()
            val currentTimeMillis = System.currentTimeMillis()
            // The query uses the same currentTimeMillis cutoff as the delete and must run before
            // it; otherwise the rows would already be gone when the recorder is called.
            MessageLogRecorder.onExpired(messageDao.getExpiredUnshownMessages(currentTimeMillis))
            val deleteExpired = messageDao.deleteExpiredMessages(currentTimeMillis)
            PushLogger.info("PushMessageManager", "clearExpiredMessages: deleted " + deleteExpired + " expired messages")
        } catch (e: Exception) {
            PushLogger.error("PushMessageManager", "clearExpiredMessages: ", e)
            TechLogger.log(XPushTechLogState.DB_ERROR, "clear expired messages failed")
        }
    }

    private fun clearOverflowMessages() {
        PushLogger.info("PushMessageManager", "clearOverflowMessages() called")
        try {
            val messageDao = XPushDatabase.getInstance().getDao()
            val maxMessageCount = PushConfig.getLocalQueueCapacity()
            // The capacity limit comes from PushConfig, and the same limit is passed to the query
            // and to the delete. The excess rows are reported before deleteExcessUnshownMessages
            // removes them.
            MessageLogRecorder.onOverflow(messageDao.getExcessUnshownMessages(maxMessageCount))
            val deleteOverflow = messageDao.deleteExcessUnshownMessages(maxMessageCount)
            PushLogger.info("PushMessageManager", "clearExpiredMessages: deleted " + deleteOverflow + " overflow messages")
        } catch (e: Exception) {
            PushLogger.error("PushMessageManager", "clearOverflowMessages: ", e)
            TechLogger.log(XPushTechLogState.DB_ERROR, "clear overflow messages failed")
        }
    }
}
