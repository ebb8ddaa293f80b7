package com.dalrario.kwik.transfer.urirouter.routes;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler;

/**
 * Opens the settings screen for "{scheme}://setting".
 */
public final class SettingRouteHandler extends RouteHandler {

  @Override
  public String getUriPattern() {
    return "{scheme}://settings?";
  }

  @Override
  public void handle(RouteChainContext chain) {
    chain.getActivity().startActivity(ModuleLoader.getModule(SettingsModuleBridge.class)
        .buildSettingsIntent(chain.getActivity()));
    chain.finish();
  }
}
