package com.dalrario.kwik.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download a page starts is handed to the app that opens its url (the browser's downloader).
 */
public class KwikDownloadListener implements DownloadListener {
  private final WebViewActivity activity;

  public KwikDownloadListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimetype, long contentLength) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
