/*
 * Bridges the push module to the rest of the app. It cancels posted notifications by id, supplies
 * XPushInitModule as the init module that sets up push, and reports itself as available.
 */
package com.dalrario.kwik.push.xyz

import android.app.NotificationManager
import android.content.Context
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.module.impl.push.PushModuleBridge

class PushModuleBridgeImpl : PushModuleBridge {
    /**
     * Looks up the manager through Activities.getAppContext(), so it relies on that call returning a
     * Context.
     */
    override fun cancelNotification(notificationId: Int) {

        val notificationManager = Activities.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Exceptions from cancel are printed and swallowed, so a failed cancel does not reach the
        // caller.
        try {
            notificationManager.cancel(notificationId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createPushInitModule(): InitModule {
        return XPushInitModule()
    }

    override fun isAvailable(): Boolean = true
}
