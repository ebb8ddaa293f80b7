package com.dalrario.kwik.transfer.urirouter.routes;

import android.net.Uri;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler;

/**
 * Opens the page that "{scheme}://web?url=..." names in the in-app web view.
 */
public final class WebRouteHandler extends RouteHandler {

  @Override
  public String getUriPattern() {
    return "{scheme}://web\\?url=.+";
  }

  @Override
  public void handle(RouteChainContext chain) {
    String url = chain.getUri().getQueryParameter("url");
    // Only a web page opens here; anything else is passed on.
    String scheme = Uri.parse(url).getScheme();
    if (!"http".equals(scheme) && !"https".equals(scheme)) {
      chain.fallback(chain.getContext(), chain.getUri());
      return;
    }
    chain.getActivity().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class)
        .buildIntent(new WebViewIntentParams(url)));
    chain.finish();
  }
}
