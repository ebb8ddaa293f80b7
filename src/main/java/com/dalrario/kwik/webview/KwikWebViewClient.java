package com.dalrario.kwik.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * The app web view's page client: progress shows while a page loads, and the page's own title
 * fills the title bar unless the page set one through the JS bridge.
 */
public class KwikWebViewClient extends WebViewClientBase {
  private final WebViewActivity webViewActivity;

  public KwikWebViewClient(WebViewActivity activity) {
    super(activity);
    this.webViewActivity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    ((KwikWebView) view).setProgressVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    KwikWebView webView = (KwikWebView) view;
    webView.setProgressVisibility(View.GONE);
    if (!webView.isJsSetTitle() && !TextUtils.isEmpty(view.getTitle())
        && webViewActivity.getTitleTextView() != null) {
      webViewActivity.getTitleTextView().setText(view.getTitle());
    }
  }
}
