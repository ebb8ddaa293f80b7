package com.dalrario.kwik.transfer.urirouter.routes.chain;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.List;

/** Each context hands the entry at index a fresh context for index + 1. */
public class UriHandlerChain implements RouteChain.RouteChainContext {

  private final Activity activity;
  private final List<RouteChain> routeChains;
  private final Uri uri;
  private final int index;

  public UriHandlerChain(Activity activity, List<RouteChain> routeChains, Uri uri, int index) {
    this.activity = activity;
    this.routeChains = routeChains;
    this.uri = uri;
    this.index = index;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public Context getContext() {
    return activity;
  }

  @Override
  public void proceed() {
    finish();
  }

  @Override
  public void proceed(Activity activity, Uri uri) {
    if (index >= routeChains.size()) {
      activity.finish();
      return;
    }
    routeChains.get(index).intercept(new UriHandlerChain(activity, routeChains, uri, index + 1));
  }

  @Override
  public void fallback(Context context, Uri uri) {
    proceed(activity, uri);
  }

  @Override
  public void finish() {
    activity.finish();
  }
}
