package com.dalrario.kwik.transfer.urirouter.routes;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.search.SearchIntentParams;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler;

/**
 * Opens search for "{scheme}://search", with the tabId, source and keyword queries when given.
 */
public final class SearchRouteHandler extends RouteHandler {

  @Override
  public String getUriPattern() {
    return "{scheme}://search(\\?.*)?";
  }

  @Override
  public void handle(RouteChainContext chain) {
    Uri uri = chain.getUri();
    SearchIntentParams params = new SearchIntentParams();
    // Absent queries keep the params' empty defaults.
    params.mTabId = TextUtils.isEmpty(uri.getQueryParameter("tabId"))
        ? params.mTabId : uri.getQueryParameter("tabId");
    params.mSource = TextUtils.isEmpty(uri.getQueryParameter("source"))
        ? params.mSource : uri.getQueryParameter("source");
    params.mKeyword = TextUtils.isEmpty(uri.getQueryParameter("keyword"))
        ? params.mKeyword : uri.getQueryParameter("keyword");
    chain.getActivity().startActivity(
        ModuleLoader.getModule(SearchModuleBridge.class).buildSearchIntent(params));
    chain.finish();
  }
}
