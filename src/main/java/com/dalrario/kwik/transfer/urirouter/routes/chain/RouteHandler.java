package com.dalrario.kwik.transfer.urirouter.routes.chain;

import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;

/** Takes the uris that match the whole of its pattern; "{scheme}" there stands for any scheme. */
public abstract class RouteHandler implements RouteChain {

  private static final String ANY_SCHEME = "[a-zA-Z][a-zA-Z0-9+.-]*";

  @Override
  public void intercept(RouteChainContext chain) {
    String pattern = getUriPattern().replace("{scheme}", ANY_SCHEME);
    if (chain.getUri().toString().matches(pattern)) {
      handle(chain);
    } else {
      chain.proceed(chain.getActivity(), chain.getUri());
    }
  }

  public abstract String getUriPattern();

  public abstract void handle(RouteChainContext chain);
}
