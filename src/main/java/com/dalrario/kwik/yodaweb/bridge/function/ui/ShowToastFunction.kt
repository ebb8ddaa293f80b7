/*
 * Shows a toast for the page. An ERROR type uses ToastUtil.error, while NORMAL and SUCCESS both
 * use ToastUtil.normal. Null params or a missing type show nothing, and no result is resolved
 * back.
 */
package com.dalrario.kwik.yodaweb.bridge.function.ui

import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsmodel.ui.JsToastParams

class ShowToastFunction(activity: YodaWebActivity) : GsonFunction<JsToastParams>(activity) {
  override fun handleRequest(namespace: String?, callbackId: String?, data: JsToastParams?, sessionId: String?) {
    val params = data
    if (params != null) {
      val type = params.type
      if (type != null) {
        when (type) {
          JsToastParams.Type.ERROR -> ToastUtil.error(params.text)
          else -> {
            ToastUtil.normal(params.text)
          }
        }
      }
    }
  }
}
