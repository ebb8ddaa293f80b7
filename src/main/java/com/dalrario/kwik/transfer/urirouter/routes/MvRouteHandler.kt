/*
 * Opens the MV preview screen for mv URIs, copying the id, source and hashtag query parameters
 * into pass-through params with media type "video", then finishes the route chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.text.TextUtils
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class MvRouteHandler : RouteHandler() {

    override fun getUriPattern(): String {
        // Matches mv after the {scheme} placeholder, with an optional query string.
        return "{scheme}://mv(\\?.*)?"
    }

    override fun handle(chainCtx: RouteChain.RouteChainContext) {
        val mvId = chainCtx.getUri().getQueryParameter("id")
        val source = chainCtx.getUri().getQueryParameter("source")
        val hashTag = chainCtx.getUri().getQueryParameter("hashtag")
        val passThroughParams = PassThroughParams()
        // A missing or empty source falls back to "mv"; for example, a URI with only id set
        // publishes with source "mv".
        passThroughParams.mPublishSource = if (TextUtils.isEmpty(source)) "mv" else source
        passThroughParams.mMediaType = "video"
        // A non-empty id sets mShootSame and becomes extraData; without an id, mShootSame is false
        // and extraData is null.
        passThroughParams.mShootSame = !TextUtils.isEmpty(mvId)
        passThroughParams.mHashTag = hashTag
        val params = MVPreviewIntentParams()
        params.passThroughParams = passThroughParams
        params.extraData = mvId
        val intent = ModuleLoader.getModule(MVPreviewModuleBridge::class.java).buildMVPreviewIntent(params)
        chainCtx.getActivity().startActivity(intent)
        chainCtx.finish()
    }

    companion object
}
