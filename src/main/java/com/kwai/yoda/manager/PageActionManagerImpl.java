package com.kwai.yoda.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;
import com.kwai.yoda.swipeback.SwipeBackLayout;

/**
 * What a page asks of the screen that hosts it: open another page in a screen of the same kind,
 * pull to reload, pick files (answered from onActivityResult with request code 200), swipe back,
 * go back or close.
 */
public class PageActionManagerImpl extends PageActionManager {
  public static final int REQUEST_CODE_FILE_CHOOSER = 200;
  private final Activity mActivity;
  private final YodaBaseWebView mWebView;
  private ValueCallback<Uri[]> mFilePathCallback;
  private ValueCallback<Uri> mUploadFile;

  public PageActionManagerImpl(Activity activity, YodaBaseWebView webView) {
    mActivity = activity;
    mWebView = webView;
  }

  @Override
  public void launch(LaunchModel launchModel) {
    mActivity.startActivity(new Intent(mActivity, mActivity.getClass()).putExtra("model", launchModel));
  }

  @Override
  public void setButton(ButtonParams buttonParams) {
    PageBarActionsKt.addTitleButton(mWebView, buttonParams);
  }

  private SwipeRefreshLayout getRefreshLayout() {
    return mWebView.getParent() instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) mWebView.getParent() : null;
  }

  /**
   * "refresh" lets a pull reload the page; anything else turns pulling off.
   */
  @Override
  public void setPullDownType(PullDownTypeParams pullDownTypeParams) {
    SwipeRefreshLayout refreshLayout = getRefreshLayout();
    if (refreshLayout == null) {
      return;
    }
    boolean refresh = pullDownTypeParams != null && "refresh".equals(pullDownTypeParams.mBehavior);
    refreshLayout.setEnabled(refresh);
    refreshLayout.setOnRefreshListener(refresh ? mWebView::reload : null);
  }

  @Override
  public void setPullLoadingResult(PullLoadingResultParams pullLoadingResultParams) {
    SwipeRefreshLayout refreshLayout = getRefreshLayout();
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void loadUrl(String url) {
    mWebView.loadUrl(url);
  }

  @Override
  public void openFileChooser(String title, boolean showFrontCamera, ValueCallback<Uri[]> filePathCallback,
                              ValueCallback<Uri> uploadFile) {
    mFilePathCallback = filePathCallback;
    mUploadFile = uploadFile;
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
        .setType(title == null || title.isEmpty() ? "*/*" : title);
    mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
  }

  @Override
  public void setFileUris(Uri... uris) {
    if (mFilePathCallback != null) {
      mFilePathCallback.onReceiveValue(uris);
    } else if (mUploadFile != null) {
      mUploadFile.onReceiveValue(uris.length > 0 ? uris[0] : null);
    }
    mFilePathCallback = null;
    mUploadFile = null;
  }

  /**
   * A bad certificate is never let through.
   */
  @Override
  public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    return false;
  }

  @Override
  public void updateTitle(String newTitle) {
    ButtonParams params = new ButtonParams();
    params.mTitle = newTitle;
    PageBarActionsKt.setTitle(mWebView, params);
  }

  /**
   * "none" stops swiping back, "default" allows it; other values change nothing.
   */
  @Override
  public void setSlideBehavior(String slideBehavior) {
    View content = ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(0);
    if (content instanceof SwipeBackLayout && ("none".equals(slideBehavior) || "default".equals(slideBehavior))) {
      ((SwipeBackLayout) content).setSwipeBackEnable("default".equals(slideBehavior));
    }
  }

  @Override
  public void close(String pageAction) {
    if ("back".equals(pageAction) && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      mActivity.finish();
    }
  }

  /**
   * A button whose action is "close" closes the page; "back" or "backOrClose" goes back first.
   */
  @Override
  public void titleBarClicked(ButtonParams buttonParams) {
    if (buttonParams == null) {
      return;
    }
    if ("close".equals(buttonParams.mPageAction)) {
      close("close");
    } else if ("back".equals(buttonParams.mPageAction) || "backOrClose".equals(buttonParams.mPageAction)) {
      close("back");
    }
  }
}
