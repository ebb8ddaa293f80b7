/*
 * Route link that tests whether a uri still has the kwik, http or https form. A matching uri is
 * reported to Bugly as a caught exception and may open the home page before the chain continues.
 * Any other uri proceeds untouched.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.net.Uri
import com.dalrario.bugly.Bugly
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.home.HomeIntentParams
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge
import com.dalrario.kwik.transfer.urirouter.activity.ActivityStackUtils
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain

// Reports a kwik or http(s) uri that reached the end of the chain and opens the home page when needed.
class FinalInterceptor : RouteChain {

  override fun intercept(chain: RouteChain.RouteChainContext) {
    if (isHttpUri(chain.uri)) {
      handleWrongUri(chain)
      return
    }
    chain.proceed()
  }

  /**
   * Both branches call proceed(). The home intent is started first only when ActivityStackUtils
   * reports that there are not multiple activities.
   */
  internal fun handleWrongUri(chain: RouteChain.RouteChainContext) {
    Bugly.postCaughtException(Throwable("The uri maybe wrong when proceed on FinalInterceptor : " + chain.uri))
    if (ActivityStackUtils.hasMultipleActivities()) {
      chain.proceed()
    } else {
      chain.context.startActivity(ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams()))
      chain.proceed()
    }
  }

  private fun isHttpUri(chainUri: Uri): Boolean {
    val uriString = chainUri.toString()
    return uriString.matches("{scheme}://.*".replace("{scheme}", "kwik").toRegex()) || uriString.matches("http://.*".toRegex()) || uriString.matches("https://.*".toRegex())
  }

  companion object

}
