/*
 * Opens the poster screen for a poster URI, passing the id query parameter as the poster template
 * id, then finishes the chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.text.TextUtils
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.poster.PosterIntentParams
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class PosterRouteHandler : RouteHandler() {

    override fun getUriPattern(): String {
        // The pattern expects id as the first query parameter, made of digits, for example
        // poster?id=42.
        return "{scheme}://poster\\?id=\\d+"
    }

    override fun handle(chainCtx: RouteChain.RouteChainContext) {
        val id = chainCtx.getUri().getQueryParameter("id")
        val intentParams = PosterIntentParams()
        // For a URI that matches the pattern, id holds at least one digit, so mShootSame comes out
        // true.
        intentParams.passThroughParams.mShootSame = !TextUtils.isEmpty(id)
        intentParams.passThroughParams.mPosterTemplateId = id
        val intent = ModuleLoader.getModule(PosterModuleBridge::class.java).buildPosterIntent(intentParams)
        chainCtx.getActivity().startActivity(intent)
        chainCtx.finish()
    }

    companion object
}
