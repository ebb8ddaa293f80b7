/*
 * On any error from the official profile request, hands the chain's activity and URI to the
 * chain's fallback; the throwable itself is not inspected.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import io.reactivex.functions.Consumer

class OfficialErrorConsumer(private val chainCtx: RouteChain.RouteChainContext) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        openFallback(e)
    }

    fun openFallback(e: Throwable) {
        chainCtx.fallback(chainCtx.getActivity(), chainCtx.getUri())
    }
}
