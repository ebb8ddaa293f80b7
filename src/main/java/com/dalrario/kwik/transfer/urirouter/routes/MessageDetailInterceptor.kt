/*
 * Handles message-detail uris. The main path opens the chat for the uid query value. The fallback
 * path opens the home page unless it is already showing. Both paths continue the chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.module.impl.message.MessageModuleBridge
import com.dalrario.kwik.transfer.urirouter.activity.ActivityStackUtils
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandlerWithFallback

// URL: kwik://messagedetail?uid={userId}
class MessageDetailInterceptor : RouteHandlerWithFallback() {

  override fun handleRoute(chain: RouteChain.RouteChainContext) {
    val uid = chain.uri.getQueryParameter("uid")
    // uid is passed on as the raw query string, and the pattern admits only digits there.
    val intent = ModuleLoader.getModule(MessageModuleBridge::class.java).buildMessageDetailIntent(chain.context, uid)
    chain.context.startActivity(intent)
    chain.proceed()
  }

  override fun handleFallback(chain: RouteChain.RouteChainContext) {
    // When the home page is already showing, only proceed() runs and no new home intent is
    // started.
    if (!ActivityStackUtils.isHomeActivityShowing()) {
      chain.context.startActivity(ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams()))
    }
    chain.proceed()
  }

  override fun getUriPattern(): String {
    return "{scheme}://messagedetail\\?uid=\\d+"
  }

  companion object

}
