package com.dalrario.kwik.transfer.urirouter.routes.chain;

import android.text.TextUtils;

import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;

/** Takes the intents whose MIME type matches getMimeType(), whatever their uri. */
public abstract class MimeTypeHandler implements RouteChain {

  @Override
  public void intercept(RouteChainContext chain) {
    String type = chain.getActivity().getIntent().getType();
    if (!TextUtils.isEmpty(type) && type.matches(getMimeType())) {
      handleMatched(chain);
    } else {
      chain.proceed(chain.getActivity(), chain.getUri());
    }
  }

  public abstract String getMimeType();

  public abstract void handleMatched(RouteChainContext chain);
}
