/*
 * Shows web pages inside a WebViewActivity, with a thin progress bar at the top edge and a
 * JavaScript bridge. The constructor sets up the settings, clients, bridge, focus handling and
 * bar, and it needs its context to be a WebViewActivity. Through the setJs setters a page can take
 * over the title, the top buttons and the physical back key; each loadUrl and goBack clears these
 * again. Attach and detach add and remove a KeyboardLayoutHelper layout listener on the activity's
 * content view. destroy tears down the bridge, clients and views before the platform destroy.
 */
package com.dalrario.kwik.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.webview.helper.KeyboardLayoutHelper;
import com.dalrario.kwik.webview.helper.UrlRewriter;
import com.dalrario.kwik.webview.helper.WebViewInitializer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ViewUtils;

import java.util.Map;

public class KwaiWebView extends WebView {
  private ProgressBar progressBar;
  private KeyboardLayoutHelper layoutHelper;
  private OnBackPressedListener onBackPressedListener;
  private boolean physicalBackEnabled;
  /**
   * These page-controlled overrides are set through the setJs setters and cleared on each
   * navigation.
   */
  boolean jsTitleEnabled;
  boolean jsTopLeftButtonEnabled;
  boolean jsTopRightButtonEnabled;

  public KwaiWebView(Context context) {
    this(context, null);
  }

  public KwaiWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KwaiWebView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setSupportZoom(true);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setDomStorageEnabled(true);
    getSettings().setAllowFileAccessFromFileURLs(false);
    getSettings().setAllowUniversalAccessFromFileURLs(false);
    getSettings().setAllowFileAccess(false);
    // The suffix starts with a space so it stays separate from the default user-agent text.
    getSettings().setUserAgentString(getSettings().getUserAgentString() + getUserAgentString());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // The cache mode is chosen once, at construction. Online, pages load normally; offline, a
    // cached copy is used whenever one exists, even a stale one.
    if (NetworkUtil.isNetworkConnected()) {
      getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    // These casts throw ClassCastException unless the context is a WebViewActivity; the keyboard
    // helper below also needs an Activity.
    setWebViewClient(new WebViewClientBase((WebViewActivity) getContext()));
    setWebChromeClient(new KwaiWebChromeClient((WebViewActivity) getContext()));
    setDownloadListener(
        new KwaiDownloadListener((WebViewActivity) getContext()));
    addJavascriptInterface(new KwaiJsBridge((WebViewActivity) getContext()), "Kwai");

    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
    this.requestFocus(View.FOCUS_DOWN);

    // Requesting focus on touch down and up lets the view take keyboard focus when a page field is
    // tapped. Returning false leaves the event to the WebView itself.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_UP:
            if (!v.hasFocus()) {
              v.requestFocus();
            }
            break;
        }
        return false;
      }
    });

    // A max of 100 matches the 0 to 100 values passed to setProgress; the bar spans the full width
    // and is 3 dp high.
    progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    progressBar.setProgressDrawable(
        DesignDrawables.clippedLayered(android.R.color.transparent, R.color.color_ff8000));
    progressBar.setMax(100);
    addView(progressBar,
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(3.0F)));

    WebViewInitializer.init(this);
    this.layoutHelper = new KeyboardLayoutHelper((Activity) context);
  }

  /**
   * Any Throwable from the platform setter is printed and swallowed, so construction and destroy
   * carry on.
   */
  @Override
  public void setWebChromeClient(WebChromeClient client) {
    try {
      super.setWebChromeClient(client);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Order for the back key: a page that enabled physical back gets it through the listener.
    // Otherwise the history steps back one page, and failing that the key goes to the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && physicalBackEnabled && onBackPressedListener != null) {
      onBackPressedListener.onBackPressed();
      return true;
    }

    if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
      goBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override public boolean onCheckIsTextEditor() {
    return true;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    KeyboardLayoutHelper helper = layoutHelper;
    // The content view is looked up again on every attach. Removing the old listener first keeps a
    // single registration across repeated attach cycles.
    helper.contentView = helper.activity.findViewById(android.R.id.content);
    if (helper.contentView != null) {
      if (helper.layoutListener != null) {
        helper.contentView.getViewTreeObserver()
            .removeGlobalOnLayoutListener(helper.layoutListener);
      }
      helper.contentView.getViewTreeObserver().addOnGlobalLayoutListener(helper.layoutListener);
      helper.contentLayoutParams = helper.contentView.getLayoutParams();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    KeyboardLayoutHelper helper = layoutHelper;
    if (helper.contentView != null) {
      helper.contentView.getViewTreeObserver()
          .removeGlobalOnLayoutListener(helper.layoutListener);
    }
    super.onDetachedFromWindow();
  }

  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // Child views scroll with the WebView's content, so moving the bar to the scroll offset keeps
    // it at the visible top edge. For example, when scrolled to y=500 the bar is placed at y=500.
    // The cast holds because AbsoluteLayout converts the params given to addView.
    AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
    p.x = l;
    p.y = t;
    progressBar.setLayoutParams(p);
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override public void loadUrl(String url) {
    // The URL is rewritten first, and the JS overrides are cleared before the new page starts
    // loading.
    String rewrittenUrl = UrlRewriter.rewrite(url);
    resetJsState();
    super.loadUrl(rewrittenUrl);
  }

  @Override public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    String rewrittenUrl = UrlRewriter.rewrite(url);
    resetJsState();
    super.loadUrl(rewrittenUrl, additionalHttpHeaders);
  }

  @Override public void goBack() {
    resetJsState();
    super.goBack();
  }

  @Override
  public void destroy() {
    // Teardown order: clear the bridge and listeners, take the view out of its parent, drop child
    // views and history, and only then call the platform destroy.
    removeJavascriptInterface("Kwai");
    stopLoading();
    setWebViewClient(null);
    setWebChromeClient(null);
    setDownloadListener(null);
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
    removeAllViews();
    destroyDrawingCache();
    clearHistory();
    super.destroy();
  }

  private void resetJsState() {
    jsTitleEnabled = false;
    jsTopLeftButtonEnabled = false;
    jsTopRightButtonEnabled = false;
    physicalBackEnabled = false;
  }

  public void setJsSetTitle(boolean jsOverwriteTitleEnabled) {
    jsTitleEnabled = jsOverwriteTitleEnabled;
  }

  public void setJsSetTopLeftButton(boolean jsUseCustomLeftButtonEnabled) {
    jsTopLeftButtonEnabled = jsUseCustomLeftButtonEnabled;
  }

  public void setJsSetTopRightButton(boolean jsUseCustomRightButtonEnabled) {
    jsTopRightButtonEnabled = jsUseCustomRightButtonEnabled;
  }

  public void setJsSetPhysicalBack(boolean jsUsePhysicalBack) {
    physicalBackEnabled = jsUsePhysicalBack;
  }

  public void setProgress(int newProgress) {
    progressBar.setProgress(newProgress);
  }

  public void setProgressVisibility(int visibility) {
    ViewUtils.setVisibilityAnimated(progressBar, visibility, 1.0F, getResources()
        .getInteger(android.R.integer.config_shortAnimTime));
  }

  public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
    this.onBackPressedListener = onBackPressedListener;
  }

  private String getUserAgentString() {
    return " Kwai_Go/2.6.2.1000454";
  }

  public interface OnBackPressedListener {
    void onBackPressed();
  }
}
