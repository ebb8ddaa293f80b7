package com.dalrario.kwik.yodaweb.bridge.function.component

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dalrario.kwik.webview.jsbridge.model.feature.SmsParams
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction

/**
 * 打开短信, 填好号码和内容
 */
class SendSMSFunction(activity: YodaWebActivity) : GsonFunction<SmsParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: SmsParams?, url: String?) {
        val mobile = params?.mMobile ?: ""
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$mobile"))
        if (!TextUtils.isEmpty(params?.mContent)) {
            intent.putExtra("sms_body", params?.mContent)
        }
        activity.startActivity(intent)
    }
}
