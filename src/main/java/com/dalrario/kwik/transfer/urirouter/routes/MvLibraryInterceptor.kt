/*
 * Opens the MV library screen for the mvlibrary uri with a publish source of mv and a media type
 * of video, then continues the chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler

// URL: kwik://mvlibrary
class MvLibraryInterceptor : RouteHandler() {

  override fun handle(chain: RouteChain.RouteChainContext) {
    // These pass-through values reach the library screen only inside
    // MVLibraryIntentParams.passThrough.
    val params = PassThroughParams()
    params.mPublishSource = "mv"
    params.mMediaType = "video"
    val intentParams = MVLibraryIntentParams()
    intentParams.passThrough = params
    val intent = ModuleLoader.getModule(MVLibraryModuleBridge::class.java).buildMVLibraryIntent(intentParams)
    chain.context.startActivity(intent)
    chain.proceed()
  }

  public override fun getUriPattern(): String {
    return "{scheme}://mvlibrary"
  }

}
