/*
 * Handles a URI like {scheme}://mvmediapick?id=42 by opening the MV preview screen with that id as
 * extra data and then finishing the router.
 */
package com.dalrario.kwik.transfer.urirouter.routes;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewIntentParams;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain.RouteChainContext;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteHandler;

public final class MvMediaPickHandler extends RouteHandler {

  @Override
  public String getUriPattern() {
    // Apart from {scheme}, the rest is a regex. \\? is a literal question mark and \\d+ needs a
    // numeric id, so ?id=abc or a missing id does not match.
    return "{scheme}://mvmediapick\\?id=\\d+";
  }

  @SuppressLint("CheckResult")
  @Override
  public void handle(RouteChainContext chain) {
    // For ?id=42 this reads the string "42", which is passed on unparsed as extraData.
    String id = chain.getUri().getQueryParameter("id");
    PassThroughParams params = new PassThroughParams();
    params.mPublishSource = "mv";
    params.mMediaType = "video";
    MVPreviewIntentParams mvPreviewIntentParams = new MVPreviewIntentParams();
    mvPreviewIntentParams.passThroughParams = params;
    mvPreviewIntentParams.extraData = id;
    mvPreviewIntentParams.enabled = true;
    Intent intent =
        ModuleLoader.getModule(MVPreviewModuleBridge.class)
            .buildMVPreviewIntent(mvPreviewIntentParams);
    chain.getActivity().startActivity(intent);
    chain.finish();
  }
}
