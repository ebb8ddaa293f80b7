/*
 * Hands the page's publish-photo parameters to WebPublishBridge together with the activity. Null
 * params do nothing, and no reply is sent to the JavaScript callback from here.
 */
package com.dalrario.kwik.yodaweb.bridge.function.component

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.webpublish.WebPublishBridge
import com.dalrario.kwik.yodaweb.bridge.model.params.component.PublishPhotoModel

class PublishPhotoFunction(activity: YodaWebActivity) : GsonFunction<PublishPhotoModel>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: PublishPhotoModel?, url: String?) {
        params?.let {
            WebPublishBridge.publishFromJs(it, activity)
        }
    }

}
