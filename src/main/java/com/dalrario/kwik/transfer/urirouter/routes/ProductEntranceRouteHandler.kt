/*
 * Shows the product entrance menu for a product/entrance URI, built from its query parameters.
 * When home is showing, the menu is drawn directly over the current activity. Otherwise home is
 * started on the "product_entrance" tab carrying the same params. Either way the chain finishes.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams
import com.dalrario.kwik.transfer.urirouter.activity.ActivityStackUtils
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class ProductEntranceRouteHandler : RouteHandler() {

    override fun getUriPattern(): String {
        return "{scheme}://product/entrance(\\?.*)?"
    }

    override fun handle(chainCtx: RouteChain.RouteChainContext) {
        val params = ProductEntranceParams()
        // The hashtag parameter becomes entranceUrl and source becomes entranceName, and either is
        // null when absent from the URI.
        params.entranceUrl = chainCtx.getUri().getQueryParameter("hashtag")
        params.entranceName = chainCtx.getUri().getQueryParameter("source")

        if (ActivityStackUtils.isHomeActivityShowing()) {
            ModuleLoader.getModule(ProductEntranceModuleBridge::class.java)
                    .showProductEntranceMenu(
                            Activities.getCurrentActivity().getSupportFragmentManager(),
                            params)
        } else {
            // The same params are handed to the home intent along with the "product_entrance" tab.
            val homeIntentParams = HomeIntentParams()
            homeIntentParams.tab = "product_entrance"
            homeIntentParams.productEntrance = params
            val homeIntent = ModuleLoader.getModule(HomePageModuleBridge::class.java)
                    .buildHomeIntent(homeIntentParams)
            chainCtx.getActivity().startActivity(homeIntent)
        }
        chainCtx.finish()
    }

    companion object
}
