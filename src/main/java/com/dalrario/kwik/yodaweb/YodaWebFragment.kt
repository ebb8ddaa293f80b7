/*
 * Gives the Yoda fragment a YodaWebController and initialises it. It then registers bridge
 * functions against the host activity, so the host must be a YodaWebActivity. webView is null
 * until the controller exists.
 */
package com.dalrario.kwik.yodaweb

import com.dalrario.kwik.yodaweb.bridge.function.FunctionRegistry
import com.kwai.yoda.YodaFragment
import com.kwai.yoda.bridge.YodaBaseWebView

class YodaWebFragment : YodaFragment() {
    override fun initController() {
        controller = YodaWebController(this)
        controller.init()
        val activity = activity as YodaWebActivity
        FunctionRegistry.registerAll(activity)
    }

    val webView: YodaBaseWebView?
        get() = if (controller != null) {
            controller.webView
        } else null
}
