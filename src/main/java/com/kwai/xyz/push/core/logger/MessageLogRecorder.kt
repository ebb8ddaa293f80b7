/*
 * Records each push message state change in two places: a server log sent through
 * PushLogService.reportMessageLogs, and a Kanas analytics task event. Every public on* method
 * picks a PushMessageState. List methods go through uploadMessageLogs, which makes one batched
 * server call plus one Kanas event per message, while single-message methods go through
 * logMessage, which makes a one-item server call plus one Kanas event. Clicks arrive as an Intent,
 * so their fields come from extras instead of an XPushMessage. A failed server log is re-reported
 * through TechLogger as NETWORK_ERROR, and no state is kept between calls.
 */
package com.kwai.xyz.push.core.logger

import android.content.Intent
import android.util.Log
import com.android.kwai.foundation.network.IRpcService
import com.google.gson.JsonObject
import com.kwai.kanas.Kanas
import com.kwai.kanas.interfaces.Task
import com.kwai.xyz.push.core.constants.PushErrorType
import com.kwai.xyz.push.core.constants.PushMessageState
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushInterceptResult
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.service.PushLogService
import com.kwai.xyz.push.core.logger.service.bean.XMessageLogInfo
import com.kwai.xyz.push.core.model.bean.XPushMessage
import com.kwai.xyz.push.core.network.response.XPushStringResponse
import com.kwai.xyz.push.core.util.PushLogger

object MessageLogRecorder {

    private const val TAG = "XPushLogger"

    fun onInvalid(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onInvalid() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.INVALID)
    }

    fun onReceived(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onReceived() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.RECEIVED)
    }

    fun onDuplicated(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onDuplicated() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.DUPLICATED)
    }

    fun onWaitShow(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onWaitShow() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.WAIT_SHOW)
    }

    fun onOverflow(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onOverflow() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.OVERFLOW)
    }

    fun onExpired(messageList: List<XPushMessage>) {
        PushLogger.d(TAG, "onExpired() called with: messageList = [ $messageList ]")
        uploadMessageLogs(messageList, PushMessageState.EXPIRED)
    }

    fun onInterceptedByFallbackControl(message: XPushMessage) {
        PushLogger.d(TAG, "onInterceptedByFallbackControl() called with: message = [ $message ]")
        logMessage(message, PushMessageState.FALLBACK_CONTROL)
    }

    fun onInterceptedByFrequencyControl(message: XPushMessage) {
        PushLogger.d(TAG, "onInterceptedByFrequencyControl() called with: message = [ $message ]")
        logMessage(message, PushMessageState.FREQ_CONTROL)
    }

    fun onNotLogin(message: XPushMessage) {
        PushLogger.d(TAG, "onNotLogin() called with: message = [ $message ]")
        logMessage(message, PushMessageState.NOT_LOGIN)
    }

    fun onInterceptedByBusiness(message: XPushMessage, result: XPushInterceptResult) {
        PushLogger.d(TAG, "onInterceptedByBusiness() called with: message = [ $message ], result = [ $result ]")
        val state = when (result) {
            // Returning here exits the whole method, so a message that was not intercepted is not
            // logged at all; the when is exhaustive over the enum, so a new XPushInterceptResult
            // value will not compile until it is mapped.
            XPushInterceptResult.DO_NOT_INTERCEPT -> return
            XPushInterceptResult.INTERCEPT_AND_STOP -> PushMessageState.INTERCEPTED_AND_STOP
            XPushInterceptResult.INTERCEPT_AND_SHOW_BY_BUSINESS -> PushMessageState.INTERCEPTED_AND_SHOW_BY_BUSINESS
        }
        logMessage(message, state)
    }

    fun onNoPermission(message: XPushMessage) {
        PushLogger.d(TAG, "onNoPermission() called with: message = [ $message ]")
        logMessage(message, PushMessageState.NO_PERMISSION)
    }

    fun onShow(message: XPushMessage) {
        PushLogger.d(TAG, "onShow() called with: message = [ $message ]")
        logMessage(message, PushMessageState.NOTIFIED)
    }

    fun onClicked(intent: Intent) {
        PushLogger.d(TAG, "onClicked() called with: intent = [ $intent ]")
        // Only a missing message id stops logging; missing channel, type, business id or server
        // key are logged with defaults of -1, -1, 0 and null.
        val messageId = intent.getLongExtra("xyz_push_message_id", -1)
        val channel = intent.getIntExtra("xyz_push_channel", XPushChannel.UNKNOWN.value)
        val messageType = intent.getIntExtra("xyz_push_message_type_key", -1)
        val businessId = intent.getIntExtra("xyz_push_business_id_key", 0)
        val serverKey = intent.getStringExtra("xyz_push_server_key")
        if (messageId == -1L) {
            return
        }
        // The click path has no title, times or error fields, so its Kanas event carries fewer
        // fields than one built from an XPushMessage.
        logMessageById(messageId, channel, messageType, businessId, PushMessageState.CLICKED, serverKey)
    }

    /**
     * errorType.value becomes errType in both sinks, but errorMessage reaches only the Kanas
     * event, because the server log takes no message text.
     */
    fun onError(messageList: List<XPushMessage>, errorType: PushErrorType, errorMessage: String? = null) {
        PushLogger.d(TAG, "onError() called with: messageList = [ $messageList ], errorType = [ $errorType ], errorMessage = [ $errorMessage ]")
        uploadMessageLogs(messageList, PushMessageState.ERROR, errorType.value, errorMessage)
    }

    /**
     * Single-message counterpart of the list overload above, with the same split of errorType and
     * errorMessage between the two sinks.
     */
    fun onError(message: XPushMessage, errorType: PushErrorType, errorMessage: String? = null) {
        PushLogger.d(TAG, "onError() called with: message = [ $message ], errorType = [ $errorType ], errorMessage = [ $errorMessage ]")
        logMessage(message, PushMessageState.ERROR, errorType.value, errorMessage)
    }

    /**
     * Sends the server log first, then the Kanas event; errMsg is passed only to reportMessage.
     */
    private fun logMessage(message: XPushMessage, state: PushMessageState, errType: String? = null, errMsg: String? = null) {
        uploadMessageLog(message.id,
            message.channel.value,
            message.messageType,
            message.businessId,
            state,
            message.serverKey,
            errType)
        reportMessage(message, state, errType, errMsg)
    }

    /**
     * No error fields are passed here, so a click is never logged with an errType.
     */
    private fun logMessageById(messageId: Long, channel: Int, messageType: Int, businessId: Int, state: PushMessageState, serverKey: String?) {
        uploadMessageLog(messageId, channel, messageType, businessId, state, serverKey, null)
        reportMessageById(messageId, channel, messageType, businessId, state, serverKey)
    }

    private fun uploadMessageLogs(messageList: List<XPushMessage>, state: PushMessageState, errType: String? = null, errMsg: String? = null) {
        // An empty list skips both sinks, so neither a server request nor a Kanas event is
        // produced.
        if (messageList.isEmpty()) {
            Log.w(TAG, "log: messageList is empty")
            return
        }
        // All messages go out in one request; for example, three messages give one server call
        // here and then three Kanas events from the loop below.
        logMessages(messageList, state, errType)
        for (message in messageList) {
            reportMessage(message, state, errType, errMsg)
        }
    }

    /**
     * Flattens the message into JSON details; a null title, serverKey, errType or errMsg is
     * written as JSON null by Gson rather than dropped.
     */
    private fun reportMessage(message: XPushMessage, state: PushMessageState, errType: String?, errMsg: String?) {
        val extraData = JsonObject()
        extraData.addProperty("messageId", message.id)
        extraData.addProperty("channelId", message.channel.value)
        extraData.addProperty("messageType", message.messageType)
        extraData.addProperty("title", message.title)
        extraData.addProperty("isSkipFrequencyControl", message.skipFrequencyControl)
        extraData.addProperty("createTime", message.createTime)
        extraData.addProperty("expireTime", message.expireTime)
        extraData.addProperty("businessId", message.businessId)
        extraData.addProperty("serverKey", message.serverKey)
        extraData.addProperty("errType", errType)
        extraData.addProperty("errMsg", errMsg)
        // Build the analytics event and hand it to the Kanas reporter
        val event = Task.builder()
                .action(state.state)
                .details(extraData.toString())
                .sessionId(message.id.toString())
                .build()
        // The session id is the message id, so every event for the same message shares one session
        // id across its lifecycle.
        Kanas.get().addTaskEvent(event)
    }

    /**
     * Same event shape as reportMessage, but limited to the five fields an Intent can supply.
     */
    private fun reportMessageById(messageId: Long, channel: Int, messageType: Int, businessId: Int, state: PushMessageState, serverKey: String?) {
        val extraData = JsonObject()
        extraData.addProperty("messageId", messageId)
        extraData.addProperty("channelId", channel)
        extraData.addProperty("messageType", messageType)
        extraData.addProperty("businessId", businessId)
        extraData.addProperty("serverKey", serverKey)
        val event = Task.builder()
                .action(state.state)
                .details(extraData.toString())
                .sessionId(messageId.toString())
                .build()
        Kanas.get().addTaskEvent(event)
    }

    /**
     * Wraps one message in a one-element array so the batch endpoint is reused; a null errType is
     * sent as an empty string.
     */
    private fun uploadMessageLog(messageId: Long, channel: Int, messageType: Int, businessId: Int, state: PushMessageState, serverKey: String?, errType: String?) {
        PushLogService
                .reportMessageLogs(arrayOf(XMessageLogInfo(messageId, channel, messageType, businessId, serverKey)),
                    state.state,
                    errType ?: "",
                    SingleLogCallback())
    }

    /**
     * Converts every message to XMessageLogInfo in list order before one reportMessageLogs call.
     */
    private fun logMessages(messageList: List<XPushMessage>, state: PushMessageState, errType: String?) {
        val messages = ArrayList<XMessageLogInfo>()
        for (message in messageList) {
            messages.add(XMessageLogInfo(message.id, message.channel.value, message.messageType, message.businessId, message.serverKey))
        }
        PushLogService
                .reportMessageLogs(messages.toTypedArray(), state.state, errType ?: "", BatchLogCallback())
    }

    /**
     * Callback for one-message server logs; success is only debug-logged and failure is not
     * retried.
     */
    class SingleLogCallback internal constructor() : IRpcService.CallbackAdapter<XPushStringResponse>() {
        override fun onSuccess(response: XPushStringResponse?) {
            PushLogger.d(TAG, "onSuccess() called with: var1 = [ $response ]")
        }

        override fun onFailure(exception: Exception, response: XPushStringResponse?) {
            PushLogger.e(TAG, "onFailure: ", exception)
            // TechLogger sends to Kanas, not back to PushLogService, so a failed log cannot
            // trigger another server log.
            TechLogger.log(XPushTechLogState.NETWORK_ERROR, "log failed")
        }
    }

    /**
     * Same handling as SingleLogCallback, used for the batched server log.
     */
    class BatchLogCallback internal constructor() : IRpcService.CallbackAdapter<XPushStringResponse>() {
        override fun onSuccess(response: XPushStringResponse?) {
            PushLogger.d(TAG, "onSuccess() called with: var1 = [ $response ]")
        }

        override fun onFailure(exception: Exception, response: XPushStringResponse?) {
            PushLogger.e(TAG, "onFailure: ", exception)
            TechLogger.log(XPushTechLogState.NETWORK_ERROR, "log failed")
        }
    }
}
