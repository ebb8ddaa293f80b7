package com.dalrario.kwik.yodaweb.bridge.function.view

import android.text.TextUtils
import com.dalrario.kwik.webview.jsbridge.model.ui.LoadUrlParams
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction

/**
 * 在新的网页中打开url
 */
class LoadUrlOnNewPageFunction(activity: YodaWebActivity) : GsonFunction<LoadUrlParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: LoadUrlParams?, url: String?) {
        if (params != null && !TextUtils.isEmpty(params.mUrl)) {
            activity.startActivity(YodaWebActivity.createIntent(params.mUrl))
        }
    }
}
