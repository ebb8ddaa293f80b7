/*
 * Handles the message-list uri. The main path opens the message list either as a home-page tab or
 * as NoticeActivity. The fallback path opens home unless it is showing. Both paths continue the
 * chain.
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

class MessageListInterceptor() : RouteHandlerWithFallback() {

  override fun handleRoute(chain: RouteChain.RouteChainContext) {
    // With five tabs, the home page opens on tab message at position 1. Otherwise NoticeActivity
    // opens with message_tab set to 1.
    if (ExperimentFlags.isFiveTabEnabled()) {
      val params = HomeIntentParams()
      params.tab = "message"
      params.position = 1
      chain.context.startActivity(ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(params))
    } else {
      val intent = Intent(chain.context, NoticeActivity::class.java)
      intent.putExtra("message_tab", 1)
      // Assigning flags replaces any earlier ones with FLAG_ACTIVITY_NEW_TASK, which startActivity
      // requires when chain.context is not an Activity.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      chain.context.startActivity(intent)
    }
    chain.proceed()
  }

  override fun handleFallback(chain: RouteChain.RouteChainContext) {
    if (!ActivityStackUtils.isHomeActivityShowing()) {
      chain.context.startActivity(ModuleLoader.getModule(HomePageModuleBridge::class.java).buildHomeIntent(HomeIntentParams()))
    }
    chain.proceed()
  }

  override fun getUriPattern(): String {
    // The pattern has no optional path or query part, so only the bare host form fits it.
    return "{scheme}://messagelist"
  }

}
