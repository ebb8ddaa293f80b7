package com.dalrario.kwik.transfer.urirouter.routes.chain;

import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;

/** A handler whose screen needs a logged-in user; without one its fallback runs. */
public abstract class RouteHandlerWithFallback extends RouteHandler {

  @Override
  public void handle(RouteChainContext chain) {
    if (Me.getInstance().isLoggedIn()) {
      handleRoute(chain);
    } else {
      handleFallback(chain);
    }
  }

  public abstract void handleRoute(RouteChainContext chain);

  public abstract void handleFallback(RouteChainContext chain);
}
