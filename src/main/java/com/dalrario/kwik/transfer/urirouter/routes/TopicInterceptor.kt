/*
 * Opens the hashtag page for tag/topic uris. The name comes from the hashtag query or the last
 * path segment, and the id and publish source come from queries. A uri with neither a name nor an
 * id goes to fallback.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import android.text.TextUtils
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams
import com.dalrario.kwik.module.impl.tag.TagModuleBridge
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

class TopicInterceptor : RouteHandler() {

  override fun handle(chain: RouteChain.RouteChainContext) {
    val uri = chain.uri
    val tagUrlName = uri.pathSegments?.filterNot { it == "topic" }?.lastOrNull()
    val tagId = uri.getQueryParameter("tagId")
    val publishSource = uri.getQueryParameter("source")
    // Any hashtag query value wins over the path name, even an empty one from ?hashtag=.
    val tagName = uri.getQueryParameter("hashtag") ?: tagUrlName
    // A name alone or an id alone is enough to open the page.
    if (TextUtils.isEmpty(tagName) && TextUtils.isEmpty(tagId)) {
      chain.fallback(chain.context, uri)
      return
    }
    val params = HashTagIntentParams()
    params.mTagId = tagId
    params.mPublishSource = publishSource
    params.mTagName = tagName
    chain.context.startActivity(ModuleLoader.getModule(TagModuleBridge::class.java).buildHashTagIntent(params))
    chain.proceed()
  }

  override fun getUriPattern(): String {
    return "{scheme}://tag/topic(/.*)?"
  }

  companion object
}
