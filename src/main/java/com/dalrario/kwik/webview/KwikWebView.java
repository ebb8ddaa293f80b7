/*
 * A WebView that sets itself up in its constructor. It installs its settings, its client, chrome
 * client and download listener, and a JavaScript interface named Kwai, all bound to the
 * WebViewActivity it lives in, plus a thin progress bar added as a child view. Four flags record
 * whether page script took over the title, the two top buttons and the physical back key. Every
 * loadUrl and goBack clears them, so they last for one page only. The back key goes first to the
 * listener when script claimed it, then to web history. destroy detaches everything before the
 * WebView itself is destroyed.
 */
package com.dalrario.kwik.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.webview.helper.JsBridgeHelper;
import com.dalrario.kwik.webview.helper.UrlProcessor;
import com.dalrario.kwik.webview.helper.WebViewInitializer;
import com.dalrario.kwik.webview.jsbridge.WebViewJsBridge;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ViewUtils;

import java.util.Map;

/**
 * 封装了所有的配置
 */
public class KwikWebView extends WebView {

  private OnBackPressedListener onBackPressedListener;

  private JsBridgeHelper jsBridge;

  private ProgressBar progressBar;

  private boolean jsSetTitle;
  private boolean jsSetTopLeftButton;
  private boolean jsSetTopRightButton;
  private boolean jsSetPhysicalBack;

  public KwikWebView(Context context) {
    this(context, null);
  }

  public KwikWebView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The context must be a WebViewActivity, because configureSettings and JsBridgeHelper cast it.
   */
  public KwikWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    configureSettings();
    setupTouchListener();
    setupProgressBar();
    WebViewInitializer.init(this);
    jsBridge = new JsBridgeHelper((Activity) context);
  }

  private void configureSettings() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setSupportZoom(true);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setDomStorageEnabled(true);

    /**
     * @see WebSettings#setAllowFileAccess(boolean)
     */
    getSettings().setAllowFileAccessFromFileURLs(false);
    getSettings().setAllowUniversalAccessFromFileURLs(false);
    getSettings().setAllowFileAccess(false);

    // The encoded app agent is appended, so the stock WebView agent string still comes first.
    getSettings().setUserAgentString(
        getSettings().getUserAgentString() + AppConfig.getEncodedUserAgent());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets HTTPS pages load some HTTP subresources, as the platform decides.
      getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // 有网络时使用默认缓存策略，否则优先使用缓存
    if (NetworkUtil.isNetworkConnected()) {
      // The cache mode is chosen once, at construction, and a later change in connectivity does
      // not switch it.
      getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    setWebViewClient(new KwikWebViewClient((WebViewActivity) getContext()));
    setWebChromeClient(new FileChooserChromeClient((WebViewActivity) getContext()));
    setDownloadListener(new KwikDownloadListener((WebViewActivity) getContext()));

    // Page script sees this bridge object as Kwai, and destroy removes it by the same name.
    addJavascriptInterface(new WebViewJsBridge((WebViewActivity) getContext()), "Kwai");
  }

  @Override
  public void setWebChromeClient(WebChromeClient client) {
    // Errors from the platform call are printed and swallowed instead of propagating.
    try {
      super.setWebChromeClient(client);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  private void setupProgressBar() {
    // max is 100 to match the 0 to 100 values WebView reports to onProgressChanged.
    progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    Drawable drawable;
    drawable = DesignDrawables.clippedLayered(android.R.color.transparent, R.color.color_ff8000);
    progressBar.setProgressDrawable(drawable);
    progressBar.setMax(100);

    // The bar is added as a child 3 dp high. onScrollChanged keeps it moving with the scroll.
    addView(progressBar, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(3.0F)));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //前端是否拦截了物理返回按钮
    if (keyCode == KeyEvent.KEYCODE_BACK && isJsSetPhysicalBack()) {
      // If script claimed back but no listener is set, the press falls through to the history
      // check below.
      if (onBackPressedListener != null) {
        onBackPressedListener.onBackPressed();

        return true;
      }
    }

    //如果可以返回webView上一层，就返回。否则，关闭WebView Activity。
    if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
      // This calls the overridden goBack, so the JS flags are reset as well.
      goBack();

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The bridge helper is attached after the view is and detached before super runs, bracketing
    // the window lifetime.
    jsBridge.onAttach();
  }

  @Override
  protected void onDetachedFromWindow() {
    jsBridge.onDetach();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // WebView lays out children as an AbsoluteLayout, which gives plain params added children its
    // own type, so the cast holds. For example, after scrolling to y 800 the bar sits at y 800,
    // the top of the visible area.
    AbsoluteLayout.LayoutParams lp =
        (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
    lp.x = l;
    lp.y = t;

    progressBar.setLayoutParams(lp);
    super.onScrollChanged(l, t, oldl, oldt);
  }

  private void setupTouchListener() {
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus(View.FOCUS_DOWN);

    // Requesting focus on down and up keeps the WebView focused for page inputs. Returning false
    // leaves the touch itself to the WebView.
    setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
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
  }

  @Override
  public boolean onCheckIsTextEditor() {
    // Reporting true lets an input method connect to this view for text fields inside pages.
    return true;
  }

  @Override
  public void loadUrl(String url) {
    // Each URL passes through UrlProcessor, and the flags are cleared so the new page starts with
    // all four false.
    url = UrlProcessor.process(url);
    resetJsFlags();
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> extraHeaders) {
    url = UrlProcessor.process(url);
    resetJsFlags();
    super.loadUrl(url, extraHeaders);
  }

  @Override
  public void goBack() {
    resetJsFlags();
    super.goBack();
  }

  @Override
  public void destroy() {
    // Detaching runs before super.destroy. The removeView step needs the view to still have a
    // parent when destroy is called.
    removeJavascriptInterface("Kwai");
    this.stopLoading();
    this.setWebViewClient(null);
    this.setWebChromeClient(null);
    this.setDownloadListener(null);
    ((ViewGroup) this.getParent()).removeView(this);
    this.removeAllViews();
    this.destroyDrawingCache();

    this.clearHistory();

    super.destroy();
  }

  /**
   * Called on every load and every back navigation, so script overrides do not carry over to the
   * next page.
   */
  private void resetJsFlags() {
    jsSetTitle = false;
    jsSetTopLeftButton = false;
    jsSetTopRightButton = false;
    jsSetPhysicalBack = false;
  }

  public boolean isJsSetTitle() {
    return jsSetTitle;
  }

  public void setJsSetTitle(boolean jsSetTitle) {
    this.jsSetTitle = jsSetTitle;
  }

  public boolean isJsSetTopLeftButton() {
    return jsSetTopLeftButton;
  }

  public void setJsSetTopLeftButton(boolean jsSetTopLeftButton) {
    this.jsSetTopLeftButton = jsSetTopLeftButton;
  }

  public boolean isJsSetTopRightButton() {
    return jsSetTopRightButton;
  }

  public void setJsSetTopRightButton(boolean jsSetTopRightButton) {
    this.jsSetTopRightButton = jsSetTopRightButton;
  }

  public boolean isJsSetPhysicalBack() {
    return jsSetPhysicalBack;
  }

  public void setJsSetPhysicalBack(boolean jsSetPhysicalBack) {
    this.jsSetPhysicalBack = jsSetPhysicalBack;
  }

  /**
   * Expects 0 to 100, the range set in setupProgressBar.
   */
  public void setProgress(int progress) {
    progressBar.setProgress(progress);
  }

  /**
   * Animates the change over the platform's short animation time.
   */
  public void setProgressVisibility(int progressVisibility) {
    ViewUtils.setVisibilityAnimated(progressBar, progressVisibility,
        (long) getResources().getInteger(android.R.integer.config_shortAnimTime));
  }

  public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
    this.onBackPressedListener = onBackPressedListener;
  }

  public interface OnBackPressedListener {
    void onBackPressed();
  }
}
