package com.kwai.yoda.bridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.ViewComponentActionsKt;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.logger.YodaEventLogger;

/**
 * Tracks a page's loading on its web view: the progress bar, the load times and the load log,
 * the error page, and what to do about a bad certificate.
 */
public class YodaBaseWebViewClient extends WebViewClient {
  protected final YodaBaseWebView mWebView;
  private boolean mReceivedError;

  public YodaBaseWebViewClient(YodaBaseWebView webView) {
    mWebView = webView;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    mReceivedError = false;
    mWebView.onPageStarted(url);
    mWebView.setProgressVisibility(View.VISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    mWebView.setProgressVisibility(View.INVISIBLE);
    if (!mReceivedError && mWebView.getLaunchModel() != null) {
      YodaEventLogger.logWebViewLoad(mWebView, ResultType.SUCCESS, 200, null);
    }
    mWebView.onPageFinished();
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    // Only the page itself failing shows the error page; a failed image or script does not.
    if (request.isForMainFrame()) {
      mReceivedError = true;
      if (mWebView.getLaunchModel() != null) {
        YodaEventLogger.logWebViewLoad(mWebView, ResultType.FETCH_URL_ERROR,
            error.getErrorCode(), String.valueOf(error.getDescription()));
      }
      ViewComponentActionsKt.show404Page(mWebView);
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Boolean handled = PageActionsKt.handleReceivedSslAction(mWebView, handler, error);
    if (handled == null || !handled) {
      handler.cancel();
    }
  }
}
