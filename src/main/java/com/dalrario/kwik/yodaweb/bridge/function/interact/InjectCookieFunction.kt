/*
 * Handles a page's bridge request to inject cookies for a URL. When the parsed CookieParams carry
 * a URL that BridgeHelper.isTrustedUrl accepts, CookieInjector.inject runs for it and a success
 * result is resolved. An untrusted URL is answered with error 999003 and the operation-failed
 * string. Null params or a null URL return without resolving anything.
 */
package com.dalrario.kwik.yodaweb.bridge.function.interact

import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.webview.helper.CookieInjector
import com.dalrario.kwik.webview.jsbridge.model.feature.CookieParams
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.helper.BridgeHelper
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

class InjectCookieFunction(activity: YodaWebActivity) : GsonFunction<CookieParams>(activity) {

  override fun handleRequest(namespace: String?, callbackId: String?, data: CookieParams?, sessionId: String?) {
    val params = data
    if (params != null) {
      val url = params.mUrl
      if (url != null) {
        val needInjectCookie: Boolean = BridgeHelper.isTrustedUrl(url)

        if (needInjectCookie) {
          CookieInjector.inject(url)
          resolve(JsSuccessResult(), namespace, callbackId, null, sessionId)
          // Returning here stops the error resolve below from also firing after a success.
          return
        }
        // the url's host is not trusted, so no cookie is injected
        resolveError(namespace, callbackId, 999003,
          ResourceUtils.getString(R.string.operation_failed), sessionId)
      }
    }
  }
}
