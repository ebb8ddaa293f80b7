/*
 * Handles the official URI by fetching a fixed user's profile under a loading transformer. On the
 * main scheduler, the result goes to OfficialSuccessConsumer or, on error, to
 * OfficialErrorConsumer, and those consumers decide between opening the profile and calling the
 * fallback.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.annotation.SuppressLint
import com.dalrario.kwik.transfer.api.ApiClient
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.retrofit.function.ResponseMapFunction
import com.dalrario.retrofit.utils.KwaiSchedulers

class OfficialRouteHandler : RouteHandler() {

    override fun getUriPattern(): String {
        return "{scheme}://official"
    }

    @SuppressLint("CheckResult")
    override fun handle(chainCtx: RouteChain.RouteChainContext) {
        // The user id "9999" is fixed. The returned Disposable is not kept, which the CheckResult
        // suppression on this method silences.
        ApiClient.getApi().fetchUserProfile("9999")
                .map(ResponseMapFunction())
                .compose(RxLoadingTransformer())
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(OfficialSuccessConsumer(chainCtx),
                        OfficialErrorConsumer(chainCtx))
    }

    companion object
}
