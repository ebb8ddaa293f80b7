package com.dalrario.kwik.yodaweb.bridge.function.component

import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.params.component.CopyTextModel
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.dalrario.util.ClipboardUtil

class CopyToClipboardFunction(activity: YodaWebActivity) : GsonFunction<CopyTextModel>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: CopyTextModel?, url: String?) {
        params?.textHolder?.text?.let { text ->
            ClipboardUtil.copy(text)
            ToastUtil.normal(R.string.copyed_to_clipboard)
            resolve(JsSuccessResult(), callbackId, functionName, null, url)
        }
    }
}
