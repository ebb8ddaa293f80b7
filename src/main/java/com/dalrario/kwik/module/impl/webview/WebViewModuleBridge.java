/*
 * Declares one method that turns WebViewIntentParams into an Intent.
 */
package com.dalrario.kwik.module.impl.webview;

import android.content.Intent;

import com.dalrario.kwik.module.impl.Availability;

public interface WebViewModuleBridge extends Availability {
    Intent buildIntent(WebViewIntentParams webViewIntentParams);
}
