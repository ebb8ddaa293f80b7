/*
 * Logs the user out when the page asks. It logs out through the login module, opens login again
 * from this activity, posts LogoutFinishedEvent on the default EventBus, and finishes the
 * activity. Params are ignored and no reply is sent to the JavaScript callback.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import com.dalrario.kwik.holder.LogoutFinishedEvent
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.login.LoginModuleBridge
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import org.greenrobot.eventbus.EventBus

class LogoutFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: Any?, url: String?) {
        ModuleLoader.getModule(LoginModuleBridge::class.java).logout()
        ModuleLoader.getModule(LoginModuleBridge::class.java).login(activity, 3, null, null)

        EventBus.getDefault().post(LogoutFinishedEvent())
        activity.finish()
    }

}
