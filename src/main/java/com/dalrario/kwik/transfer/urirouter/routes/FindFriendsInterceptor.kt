/*
 * With the five-tab experiment on, it opens the home page on the find_friends tab and continues
 * the chain. Otherwise the uri goes to fallback.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.experiment.ExperimentFlags
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

// URL: kwik://findfriends
class FindFriendsInterceptor : RouteHandler() {
  override fun handle(chain: RouteChain.RouteChainContext) {
    val params = HomeIntentParams()
    if (ExperimentFlags.isFiveTabEnabled()) {
      params.tab = "find_friends"
      chain.context.startActivity(ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(params))
      chain.proceed()
    } else {
      // This branch calls fallback in place of proceed(), so the chain does not continue from
      // here.
      chain.fallback(chain.context, chain.uri)
    }
  }

  override fun getUriPattern(): String = "{scheme}://findfriends"
}
