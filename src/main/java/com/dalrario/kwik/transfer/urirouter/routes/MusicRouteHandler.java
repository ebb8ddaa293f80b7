package com.dalrario.kwik.transfer.urirouter.routes;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler;

/**
 * Opens the music library for recording for "{scheme}://music", with the source query when given.
 */
public final class MusicRouteHandler extends RouteHandler {

  @Override
  public String getUriPattern() {
    return "{scheme}://music(\\?.*)?";
  }

  @Override
  public void handle(RouteChainContext chain) {
    // 17000 ms is the clip length recording picks music with.
    chain.getActivity().startActivity(ModuleLoader.getModule(MusicModuleBridge.class)
        .buildStartChooseRecordMusicIntent(chain.getActivity(),
            chain.getUri().getQueryParameter("source"), 17000, false));
    chain.finish();
  }
}
