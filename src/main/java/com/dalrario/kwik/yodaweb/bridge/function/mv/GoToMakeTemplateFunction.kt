/*
 * Opens the MV edit screen for a template id sent by the web page. When params and templateId are
 * present and the network is up, it fetches the template through ApiHolder.api and unwraps the
 * response with ResponseMapFunction, with RxLoadingTransformer wrapped around the call. On the
 * main scheduler, it then starts the edit activity with pass-through params marking source "mv"
 * and media type "video". No path here resolves the bridge callback.
 */
package com.dalrario.kwik.yodaweb.bridge.function.mv

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mv.model.MVTemplateWrapper
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.api.ApiHolder
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.params.media.MvTemplateParams
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.retrofit.utils.KwaiSchedulers
import com.dalrario.util.NetworkUtil
import io.reactivex.functions.Consumer

/**
 * 跳转到MV编辑页
 */
class GoToMakeTemplateFunction(activity: YodaWebActivity) : GsonFunction<MvTemplateParams>(activity) {

    override fun handleRequest(callbackId: String?, functionName: String?, params: MvTemplateParams?, moduleName: String?) {
        if(params != null) {
            val mvTemplateId = params.templateId
            if (mvTemplateId != null) {
                val options = RxLoadingTransformer.LoadingOptions(activity)
                // When offline, the request stops with an error toast before any fetch is made.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.error(R.string.network_failed_tip)
                    return
                }
                ApiHolder.api.fetchMvTemplate(mvTemplateId).map<MVTemplateWrapper>(ResponseMapFunction())
                        .compose(RxLoadingTransformer<MVTemplateWrapper>(options)).observeOn(KwaiSchedulers.mainScheduler).subscribe({ wrapper ->
                            if (wrapper != null && wrapper?.mTemplate != null) {
                                val passThroughParams = PassThroughParams()
                                passThroughParams.mPublishSource = "mv"
                                passThroughParams.mMediaType = "video"
                                ModuleLoader.getModule(MVPreviewModuleBridge::class.java).startMVEditActivity(activity, wrapper?.mTemplate, passThroughParams, false)
                            }
                        }, NoOpErrorHandler)
            }

        }
    }

    /**
     * Any fetch or mapping error ends here and is ignored, so a failed request shows no toast and
     * sends no answer to the page.
     */
    private object NoOpErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }
}
