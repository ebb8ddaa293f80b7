package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction

/**
 * 关闭网页
 */
class ExitWebViewFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: Any?, url: String?) {
        activity.finish()
    }
}
