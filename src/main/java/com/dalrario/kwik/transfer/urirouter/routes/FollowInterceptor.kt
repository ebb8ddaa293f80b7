/*
 * Opens the follow list for a following or fans uri that carries a numeric uid, then continues the
 * chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.follow.FollowIntentParams
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class FollowInterceptor : RouteHandler() {

  override fun handle(chain: RouteChain.RouteChainContext) {
    val module = chain.uri.host
    val params = FollowIntentParams()
    params.source = chain.uri.getQueryParameter("uid")
    // The host following gives type 1. Any other host, such as fans, the pattern's other host,
    // gives type 2.
    params.type = if ("following" == module) 1
    else 2
    chain.context.startActivity(ModuleLoader.getModule(FollowModuleBridge::class.java).buildFollowIntent(params))
    chain.proceed()
  }

  override fun getUriPattern(): String {
    return "{scheme}://(following|fans)\\?uid=\\d+"
  }

  companion object

}
