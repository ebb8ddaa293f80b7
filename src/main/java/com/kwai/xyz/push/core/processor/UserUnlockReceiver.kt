/*
 * Relays each device unlock (ACTION_USER_PRESENT) into
 * XPushProcessorReceiver.sendPushShowBroadcast. The receiver is not declared for that action by
 * itself; register() attaches it at runtime to XPush.globalContext.
 */
package com.kwai.xyz.push.core.processor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.util.PushLogger

class UserUnlockReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushLogger.log(TAG, "onReceive() called with: intent.getAction() = [${intent.action}]")
        when (intent.action) {
            Intent.ACTION_USER_PRESENT -> {
                XPushProcessorReceiver.sendPushShowBroadcast()
            }
        }
    }

    companion object {
        private const val TAG = "PushUnlockReceiver"

        /**
         * Each call registers a fresh instance, so calling it twice would relay every unlock
         * twice.
         */
        fun register() {
            PushLogger.log(TAG, "registerReceiver() called")
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_USER_PRESENT)
            XPush.globalContext.registerReceiver(UserUnlockReceiver(), filter)
        }
    }

}
