/*
 * Receives Xiaomi push callbacks and feeds two of them into the shared push pipeline. The content
 * of a pass-through message is parsed by PushMessageManager and broadcast as a one-element list
 * tagged with the Mi channel value. A successful register result that carries a token sends the
 * token to XPushRegisterReceiver for the Mi channel. A permission request from the SDK is recorded
 * as a tech-log state, and the remaining callbacks only log.
 */
package com.kwai.xyz.push.mi

import android.content.Context
import com.kwai.xyz.push.core.constants.XPushChannel
import com.kwai.xyz.push.core.constants.XPushTechLogState
import com.kwai.xyz.push.core.logger.TechLogger
import com.kwai.xyz.push.core.model.PushMessageManager
import com.kwai.xyz.push.core.processor.XPushProcessorReceiver
import com.kwai.xyz.push.core.register.XPushRegisterReceiver
import com.kwai.xyz.push.core.util.PushLogger
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XMiMessageReceiver : PushMessageReceiver() {

    companion object {
        private const val TAG = "XMiMessageReceiver"
    }

    override fun onReceivePassThroughMessage(
        context: Context?,
        message: MiPushMessage?
    ) {
        PushLogger.log(
            TAG,
            "onReceivePassThroughMessage() called with: context = [ $context ], miPushMessage = [ $message ]"
        )
        if (message == null) {
            PushLogger.logWarn(TAG, "onReceivePassThroughMessage: miPushMessage is mull")
            return
        }
        val jsonObject = message.content
        // The content string goes to the same parser used for Firebase payloads; a null result
        // means parsing failed, and nothing is broadcast.
        val miPushMessage = PushMessageManager.parsePushMessage(jsonObject)
        if (miPushMessage == null) {
            PushLogger.logWarn(TAG, "onReceivePassThroughMessage: push message parse failed")
            return
        }
        val broadcaster = XPushProcessorReceiver.Companion
        // The processor broadcast takes a list, so the message is wrapped in one that holds
        // exactly one element.
        broadcaster.sendPushProcessBroadcast(arrayListOf(miPushMessage), XPushChannel.MI.value)
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        message: MiPushMessage?
    ) {
        // Clicked notifications are only logged; nothing is forwarded.
        PushLogger.log(
            TAG,
            "onNotificationMessageClicked() called with: context = [ $context ], miPushMessage = [ $message ]"
        )
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: MiPushMessage?
    ) {
        PushLogger.log(
            TAG,
            "onNotificationMessageArrived() called with: context = [ $context ], miPushMessage = [ $message ]"
        )
    }

    override fun onCommandResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        PushLogger.log(
            TAG,
            "onCommandResult() called with: context = [ $context ], message = [ $message ]"
        )
        // Beyond this null check the result is not acted on; tokens are taken only from
        // onReceiveRegisterResult.
        if (message == null) {
            PushLogger.logWarn(TAG, "onCommandResult: message is null")
            return
        }
    }

    override fun onReceiveRegisterResult(
        context: Context?,
        message: MiPushCommandMessage?
    ) {
        PushLogger.log(
            TAG,
            "onReceiveRegisterResult() called with: context = [ $context ], message = [ $message ]"
        )
        if (message == null) {
            PushLogger.logWarn(TAG, "onReceiveRegisterResult: message is null")
            return
        }
        handleRegisterCommend(message)
    }


    /**
     * Checks run in order, and each failure logs a warning and returns: a non-zero result code,
     * then a missing token, then a command other than "register". For example, result 0, command
     * "register" and arguments ["abc"] forwards "abc".
     */
    private fun handleRegisterCommend(message: MiPushCommandMessage) {
        PushLogger.log(TAG, "handleRegisterCommend() called with: message = [ $message ]")
        val commend = message.command
        val arguments = message.commandArguments
        // The token is the first command argument; an empty list gives null, which stops the
        // method at the token check.
        val pushToken = if (arguments.isNotEmpty()) arguments[0] else null
        PushLogger.log(
            TAG,
            "handleRegisterCommend: commend = $commend, pushToken = $pushToken"
        )
        // a result code of 0 means success
        if (message.resultCode != 0L) {
            PushLogger.logWarn(TAG, "handleRegisterCommend: message result is not success" )
            return
        }
        if (pushToken.isNullOrEmpty()) {
            PushLogger.logWarn(TAG, "handleRegisterCommend: token is null")
            return
        }
        if ("register" != commend) {
            PushLogger.logWarn(TAG, "handleRegisterCommend: command is not register")
            return
        }
        val register = XPushRegisterReceiver.Companion
        register.sendRegisterToken(pushToken, XPushChannel.MI)
    }

    override fun onRequirePermissions(
        context: Context?,
        permissions: Array<out String>?
    ) {
        PushLogger.log(
            TAG,
            "onRequirePermissions() called with: context = [ $context ], permissions = [ $permissions ]"
        )
        // Only a tech-log event is recorded; no permission is requested here.
        TechLogger.log(XPushTechLogState.MI_NO_PERMISSION)
    }
}
