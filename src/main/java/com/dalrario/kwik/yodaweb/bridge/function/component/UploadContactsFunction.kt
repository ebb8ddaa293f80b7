package com.dalrario.kwik.yodaweb.bridge.function.component

import android.annotation.SuppressLint
import android.util.Base64
import com.dalrario.kwik.CachedLoginInfo
import com.dalrario.kwik.retrofit.ServiceRegistry
import com.dalrario.kwik.util.ContactsUploader
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.retrofit.utils.KwaiSchedulers

/**
 * 读取通讯录并上传
 */
class UploadContactsFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

    @SuppressLint("CheckResult")
    override fun handleRequest(callbackId: String?, functionName: String?, params: Any?, url: String?) {
        val options = RxLoadingTransformer.LoadingOptions(activity)
        ContactsUploader.readContacts(null, false)
                .compose(RxLoadingTransformer<String>(options))
                .flatMap { phones ->
                    ServiceRegistry.getHttpsService()
                            .uploadContacts(Base64.encodeToString(phones.toByteArray(), Base64.NO_WRAP), false)
                            .map(ResponseMapFunction())
                }
                .observeOn(KwaiSchedulers.mainThread)
                .subscribe({
                    CachedLoginInfo.setLastUploadContactsTime(System.currentTimeMillis())
                    resolve(JsSuccessResult(), callbackId, functionName, null, url)
                }, {
                    resolveError(callbackId, functionName, 412, ResourceUtils.getString(R.string.operation_failed), url)
                })
    }
}
