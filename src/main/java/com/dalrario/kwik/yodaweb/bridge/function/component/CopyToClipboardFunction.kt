/*
 * Copies the description text from the page's clipboard params to the system clipboard, shows a
 * toast, and resolves the callback with a success result.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsbridge.model.feature.ClipboardParams
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.dalrario.util.ClipboardUtil

class CopyToClipboardFunction(activity: YodaWebActivity) : GsonFunction<ClipboardParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: ClipboardParams?, url: String?) {
        // If params, mParam or mDescription is null, nothing is copied and no reply is sent to the
        // callback.
        params?.mParam?.mDescription?.let { text ->
            ClipboardUtil.copy(text)
            ToastUtil.normal(R.string.copyed_to_clipboard)
            resolve(JsSuccessResult(), callbackId, functionName, null, url)
        }
    }
}
