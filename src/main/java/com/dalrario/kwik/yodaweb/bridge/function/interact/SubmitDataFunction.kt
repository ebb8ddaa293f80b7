/*
 * Handles the web page's SubmitData call. For type "captcha", it hands mData's token back to this
 * activity's caller as Intent.EXTRA_RETURN_RESULT with RESULT_OK, then finishes.
 */
package com.dalrario.kwik.yodaweb.bridge.function.interact

import android.app.Activity
import android.content.Intent
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.webview.jsbridge.model.data.SubmitDataParams

/**
 * Android 交互中的 SubmitData 实现
 */
class SubmitDataFunction(activity: YodaWebActivity) : GsonFunction<SubmitDataParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: SubmitDataParams?, moduleName: String?) {
        // Null params or any other type does nothing, and the callback is never resolved.
        if (params != null && params.mType == "captcha") {
            activity.setResult(Activity.RESULT_OK, Intent().apply { putExtra(Intent.EXTRA_RETURN_RESULT, params.mData?.mToken) })
            activity.finish()
        }
    }

}
