package com.dalrario.kwik.transfer.urirouter.routes.chain;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/** One entry of the uri router's chain. */
public interface RouteChain {

  /** Takes the request, or hands it on through the context. */
  void intercept(RouteChainContext chain);

  /** What an entry sees of the chain: the uri, the router activity and the way on. */
  interface RouteChainContext {

    Uri getUri();

    Activity getActivity();

    /** The router activity, as the context that starts the target screen. */
    Context getContext();

    /** The entry has taken the uri: the chain ends and the router closes. */
    void proceed();

    /** Hands the uri to the next entry; past the last one the router closes. */
    void proceed(Activity activity, Uri uri);

    /** The entry can't take the uri after all: the rest of the chain gets it. */
    void fallback(Context context, Uri uri);

    /** Closes the router. */
    void finish();
  }
}
