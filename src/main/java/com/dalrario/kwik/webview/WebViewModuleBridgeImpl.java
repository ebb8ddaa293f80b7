/*
 * Builds the Intent for opening a web page. URLs containing webview=yoda go to the
 * YodaWebModuleBridge module, and all others open WebViewActivity with the params attached under
 * the intent_params key that activity reads. isAvailable always reports true.
 */
package com.dalrario.kwik.webview;

import android.content.Intent;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;

public class WebViewModuleBridgeImpl implements WebViewModuleBridge {
  @Override
  public Intent buildIntent(WebViewIntentParams params) {
    // This is a plain substring check, so the marker may appear anywhere in the URL. params.url
    // must not be null.
    if (params.url.contains("webview=yoda")) {
      return ModuleLoader.getModule(YodaWebModuleBridge.class).buildIntent(params.url);
    } else {
      Intent intent = new Intent(Activities.getAppContext(), WebViewActivity.class);
      intent.putExtra("intent_params", params);
      return intent;
    }
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
