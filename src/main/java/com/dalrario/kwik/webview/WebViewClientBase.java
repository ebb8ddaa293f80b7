package com.dalrario.kwik.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view activity's page client: web pages load in the view; any other scheme
 * (market://, intent://, mailto: …) goes to the app that handles it.
 */
public class WebViewClientBase extends WebViewClient {

  protected final Activity activity;

  public WebViewClientBase(Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
        || "file".equalsIgnoreCase(scheme) || "about".equalsIgnoreCase(scheme)) {
      return false;
    }
    try {
      Intent intent = "intent".equalsIgnoreCase(scheme)
          ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
          : new Intent(Intent.ACTION_VIEW, uri);
      intent.setComponent(null);
      intent.setSelector(null);
      intent.setFlags(intent.getFlags()
          & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
              | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
              | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }
}
