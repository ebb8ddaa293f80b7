/*
 * Opens the country picker from the select-country module and returns the chosen dialing code to
 * the page without its first character. RESULT_OK with data resolves a JsPhoneCodeResult; any
 * other outcome resolves error 999001 with the user-canceled text. The parsed params are not read.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import android.app.Activity
import com.dalrario.kwik.app.base.result.ActivityResultCallback
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.params.SelectCountryModel
import com.dalrario.kwik.yodaweb.bridge.model.result.component.JsPhoneCodeResult

class SelectCountryPhoneCodeFunction(activity: YodaWebActivity) : GsonFunction<SelectCountryModel>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: SelectCountryModel?, url: String?) {
        val intent = ModuleLoader.getModule(SelectCountryBridge::class.java).buildSelectCountryIntent(activity)
        // Uses request code 1. Data must also be non-null, so RESULT_OK without an intent counts
        // as a cancel.
        activity.startActivityForCallback(intent, 1, ActivityResultCallback { _, resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Drops the first character, so a value of "+86" becomes "86". A missing
                // COUNTRY_CODE extra throws NullPointerException from the !!, and an empty string
                // throws from substring.
                val result = data.getStringExtra("COUNTRY_CODE")!!.substring(1)
                val jsResult = JsPhoneCodeResult()
                jsResult.setPhoneCode(result)
                resolve(jsResult, callbackId, functionName, null, url)
            } else {
                resolveError(callbackId, functionName, 999001, ResourceUtils.getFormattedString(R.string.user_canceled), url)
            }
        })

        // Called right after starting the picker so the slide-in and scale-down animations apply
        // to that launch.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down)
    }

    companion object

}
