package com.dalrario.kwik.transfer.urirouter.routes;

import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain;

/**
 * This app has no live screen: a live uri is passed on, so FinalInterceptor reports it and opens
 * home when nothing else is showing.
 */
public final class LiveRouteHandler implements RouteChain {

  @Override
  public void intercept(RouteChainContext chain) {
    chain.proceed(chain.getActivity(), chain.getUri());
  }
}
