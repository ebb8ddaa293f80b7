package com.dalrario.kwik.yodaweb.bridge.function.interact

import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.helper.BridgeHelper
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.params.interact.InjectCookieParams
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.kwai.yoda.b.b

class InjectCookieFunction(activity: YodaWebActivity) : GsonFunction(activity) {

  override fun handle(namespace: String?, callbackId: String?, data: Any?, sessionId: String?) {
    val params = data as InjectCookieParams?
    if (params != null) {
      val url = params.url
      if (url != null) {
        val needInjectCookie: Boolean = BridgeHelper.isTrustedUrl(url)

        if (needInjectCookie) {
          b.a(activity, url, true)
          replyResult(JsSuccessResult(), namespace, callbackId, null, sessionId)
          return
        }
        // the url's host is not trusted, so no cookie is injected
        replyError(namespace, callbackId, 999003,
          ResourceUtils.getString(R.string.operation_failed), sessionId)
      }
    }
  }
}
