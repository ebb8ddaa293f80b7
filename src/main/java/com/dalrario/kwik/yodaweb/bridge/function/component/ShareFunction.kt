package com.dalrario.kwik.yodaweb.bridge.function.component

import android.text.TextUtils
import com.dalrario.kwik.webview.helper.ShareHelper
import com.dalrario.kwik.webview.jsbridge.model.feature.ShareParams
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

/**
 * 分享: 指定target时直接分享到该应用, 否则用系统分享
 */
class ShareFunction(activity: YodaWebActivity) : GsonFunction<ShareParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: ShareParams?, url: String?) {
        params ?: return
        val callback = object : ShareHelper.ShareCallback {
            override fun onSuccess() {
                resolve(JsSuccessResult(), callbackId, functionName, null, url)
            }

            override fun onFailure(code: Int, reason: String?) {
                resolveError(callbackId, functionName, code, reason, url)
            }
        }
        if (TextUtils.isEmpty(params.mTarget)) {
            ShareHelper.systemShare(activity, params, callback)
        } else {
            ShareHelper.directShare(activity, params, callback)
        }
    }
}
