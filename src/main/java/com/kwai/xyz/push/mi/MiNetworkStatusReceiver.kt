package com.kwai.xyz.push.mi

import android.content.Context
import android.content.Intent
import com.kwai.xyz.push.core.XPush
import com.kwai.xyz.push.core.util.PushLogger
import com.xiaomi.push.service.receivers.NetworkStatusReceiver

/**
 * Hands the broadcast to the SDK receiver with the global context and logs its failures.
 */
class MiNetworkStatusReceiver : NetworkStatusReceiver() {

    companion object {
        private const val TAG = "XMiNetworkStatusReceiver"
    }

    /**
     * The context passed in by the system is ignored. The SDK receiver always gets
     * XPush.globalContext.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            super.onReceive(XPush.globalContext, intent)
        } catch (t: Exception) {
            // Exceptions are caught so a failure in the SDK receiver is logged and does not crash
            // the process.
            PushLogger.logError(TAG, "onReceive: ", t)
        }
    }
}
