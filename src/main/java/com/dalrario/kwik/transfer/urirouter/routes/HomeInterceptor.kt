/*
 * Opens the home page for home and myprofile uris, then continues the chain. Any other host starts
 * nothing but still proceeds.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class HomeInterceptor : RouteHandler() {

  override fun handle(chain: RouteChain.RouteChainContext) {
    when (chain.uri.host) {
      "home" -> {
        val searchKey = chain.uri.getQueryParameter("url")
        val scrollToBottom = chain.uri.lastPathSegment
        val intent = ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams().also {
          it.keyword = searchKey
          // Without a path segment, feedType keeps whatever value HomeIntentParams starts with.
          scrollToBottom?.let { scrollToBottom -> it.feedType = scrollToBottom }
        })
        chain.context.startActivity(intent)
      }
      "myprofile" -> {
        val intent = ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams().also {
          it.tab = "my_profile"
        })
        chain.context.startActivity(intent)
      }
    }
    chain.proceed()
  }

  override fun getUriPattern(): String {
    // The optional (/.*)? lets home and myprofile take any path. Only home reads its last segment.
    return "{scheme}://(home|myprofile)(/.*)?"
  }

  companion object

}
