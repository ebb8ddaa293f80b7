/*
 * Opens the settings module's bind-phone screen and answers the JavaScript callback when that
 * screen returns. RESULT_OK resolves with an empty success result; anything else gives error
 * 999001 with the localized user-canceled text. Params are ignored.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import android.app.Activity
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.result.JsSuccessResult

class BindPhoneFunction(activity: YodaWebActivity) : GsonFunction<Any>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: Any?, url: String?) {
        val intent = ModuleLoader.getModule(SettingsModuleBridge::class.java).buildBindPhoneIntent(activity, null)
        // Uses request code 2. Only resultCode is read and the returned intent is ignored, so any
        // result other than RESULT_OK, including a back press, counts as a cancel.
        activity.startActivityForCallback(intent, 2, ActivityResultCallback { _, resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                resolve(JsSuccessResult(), callbackId, functionName, null, url)
            } else {
                resolveError(callbackId, functionName, 999001, ResourceUtils.getFormattedString(R.string.user_canceled), url)
            }
        })
    }

    companion object

}
