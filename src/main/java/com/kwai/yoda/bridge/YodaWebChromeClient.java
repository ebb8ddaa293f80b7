package com.kwai.yoda.bridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.kwai.yoda.PageActionsKt;

/**
 * Shows a page's loading progress on its web view's bar, and lets it pick files.
 */
public class YodaWebChromeClient extends WebChromeClient {
  protected final YodaBaseWebView mWebView;

  public YodaWebChromeClient(YodaBaseWebView webView) {
    mWebView = webView;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    mWebView.setProgress(newProgress);
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    String[] acceptTypes = fileChooserParams.getAcceptTypes();
    String acceptType = acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : "";
    PageActionsKt.openFileChooser(mWebView, acceptType,
        fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE, filePathCallback,
        null);
    return true;
  }
}
