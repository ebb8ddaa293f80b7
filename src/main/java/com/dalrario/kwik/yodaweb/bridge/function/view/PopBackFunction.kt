package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction

/**
 * 网页能后退时后退, 否则关闭网页
 */
class PopBackFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: Any?, url: String?) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }
}
