/*
 * Routes the notifications URI to either the home screen's "message" tab at position 0 or
 * NoticeActivity, depending on ExperimentFlags.isFiveTabEnabled. Its fallback starts the home
 * screen unless the home activity is already showing. Both handleRoute and handleFallback finish
 * the chain after deciding.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.content.Intent
import com.dalrario.kwik.experiment.ExperimentFlags
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.profile.NoticeActivity
import com.dalrario.kwik.transfer.urirouter.activity.ActivityStackUtils
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandlerWithFallback

class NotificationRouteHandler : RouteHandlerWithFallback() {

    override fun getUriPattern(): String {
        // This pattern has no query part, unlike the other route patterns here that allow an
        // optional query string.
        return "{scheme}://notifications"
    }

    override fun handleRoute(chainCtx: RouteChain.RouteChainContext) {
        if (ExperimentFlags.isFiveTabEnabled()) {
            val params = HomeIntentParams()
            params.tab = "message"
            params.position = 0
            val intent = ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(params)
            chainCtx.getActivity().startActivity(intent)
        } else {
            val intent = Intent(chainCtx.getActivity(), NoticeActivity::class.java)
            // Only this branch sets FLAG_ACTIVITY_NEW_TASK; the home intent keeps whatever flags
            // the bridge builds.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            chainCtx.getActivity().startActivity(intent)
        }
        chainCtx.finish()
    }

    override fun handleFallback(chainCtx: RouteChain.RouteChainContext) {
        // Skips starting home when it already shows, so no second home screen is stacked; the
        // chain finishes in either case.
        if (!ActivityStackUtils.isHomeActivityShowing()) {
            val intent = ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams())
            chainCtx.getActivity().startActivity(intent)
        }
        chainCtx.finish()
    }
}
