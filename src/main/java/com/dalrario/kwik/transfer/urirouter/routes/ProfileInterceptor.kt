/*
 * Implements RouteChain directly and does its own matching. Kwik profile uris and four web
 * user-page forms open the profile screen for the id taken from the path. A uri that does not
 * match, or has no usable id, goes to fallback and not to proceed().
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.net.Uri
import android.text.TextUtils
import com.dalrario.kwik.entity.QUser
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge
import com.dalrario.kwik.retrofit.urls.WebApiTools
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain

// URL: kwik://profile/34543
class ProfileInterceptor : RouteChain {

  override fun intercept(chain: RouteChain.RouteChainContext) {
    if (matchesProfile(chain.uri)) {
      handleProfile(chain)
    } else {
      chain.fallback(chain.context, chain.uri)
    }
  }

  fun handleProfile(chain: RouteChain.RouteChainContext) {
    val userId = chain.uri.pathSegments?.filterNot { it == "user" }?.lastOrNull()
    if (TextUtils.isEmpty(userId)) {
      chain.fallback(chain.context, chain.uri)
      return
    }
    // Only the id is known here, so the other four QUser arguments are null.
    val user = QUser(userId, null, null, null, null)
    chain.context.startActivity(ModuleLoader.getModule(ProfileModuleBridge::class.java).buildProfileIntent(user))
    chain.proceed()
  }

  private fun matchesProfile(chainUri: Uri): Boolean {
    val uriString = chainUri.toString()
    // The kwik form needs digits after profile/, while the web patterns are built around user/.*
    // and accept any tail.
    if (uriString.matches("{scheme}://profile/\\d+".replace("{scheme}", "kwik").toRegex()) ||
        uriString.matches(webUrlPattern.toRegex()) ||
        uriString.matches(webUrlPatternSecure.toRegex()) ||
        uriString.matches(webUrlPatternGo.toRegex()) ||
        uriString.matches(webUrlPatternGoSecure.toRegex())) return true
    return false
  }

  /**
   * The four web patterns are built once, when the companion initializes, and reused for every
   * match.
   */
  companion object {
    // Web user page url patterns for web types 5 and 3.
    private val webUrlPattern = WebApiTools.buildUrl("user/.*", 5)
    private val webUrlPatternSecure = WebApiTools.buildUrl("user/.*", 5, true)
    private val webUrlPatternGo = WebApiTools.buildUrl("user/.*", 3)
    private val webUrlPatternGoSecure = WebApiTools.buildUrl("user/.*", 3, true)
  }

}
