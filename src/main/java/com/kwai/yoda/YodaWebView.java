/*
 * A web view that configures itself during construction: focus, web settings, a JavaScript bridge
 * with its named handlers, and lazily created web view and chrome clients, then enables content
 * debugging when the bridge reports a debug level. A thin horizontal progress bar is added as a
 * child view. Its colour and visibility come from the launch model, it follows scrolling so it
 * stays at the visible top, and setProgress and setProgressVisibility drive it. The user agent is
 * extended with library, network type and status bar height tags.
 */
package com.kwai.yoda;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.utils.StringUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;
import com.kwai.yoda.bridge.YodaBaseWebViewClient;
import com.kwai.yoda.function.AddEventListenerFunction;
import com.kwai.yoda.function.BackOrCloseFunction;
import com.kwai.yoda.function.CanIUseFunction;
import com.kwai.yoda.function.CheckAppInstalledFunction;
import com.kwai.yoda.function.GetApiListFunction;
import com.kwai.yoda.function.GetAppInfoFunction;
import com.kwai.yoda.function.GetDeviceInfoFunction;
import com.kwai.yoda.function.GetLaunchParamsFunction;
import com.kwai.yoda.function.GetLocationFunction;
import com.kwai.yoda.function.GetNetworkTypeFunction;
import com.kwai.yoda.function.HideLoadingFunction;
import com.kwai.yoda.function.LaunchAppFunction;
import com.kwai.yoda.function.LogFunction;
import com.kwai.yoda.function.EmitEventFunction;
import com.kwai.yoda.function.LaunchPageFunction;
import com.kwai.yoda.function.PageCloseFunction;
import com.kwai.yoda.function.RemoveEventFunction;
import com.kwai.yoda.function.HideButtonFunction;
import com.kwai.yoda.function.ShowButtonFunction;
import com.kwai.yoda.function.SetBehaviorFunction;
import com.kwai.yoda.function.PullDownFunction;
import com.kwai.yoda.function.SetButtonFunction;
import com.kwai.yoda.function.PullLoadingResultFunction;
import com.kwai.yoda.function.ToastFunction;
import com.kwai.yoda.function.PageStyleFunction;
import com.kwai.yoda.function.SetSlideBackBehaviorFunction;
import com.kwai.yoda.function.SetStatusBarStyleFunction;
import com.kwai.yoda.function.ShowDialogFunction;
import com.kwai.yoda.function.ShowLoadingFunction;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.NetworkUtil;
import com.kwai.yoda.util.ViewUtil;

@Keep
public class YodaWebView extends YodaBaseWebView {
  private static final String TAG = "YodaWebView";
  /**
   * Kept for building the user agent, which needs the network type and the status bar height.
   */
  private Context mContext;
  /**
   * Created by initLoadingProgressbar; onScrollChanged, setProgress and setProgressVisibility
   * dereference it without a null check, so that method must have run before any of them.
   */
  private ProgressBar mLoadingProgressBar;
  /**
   * Created lazily by getWebViewClient; init installs the instance that getter returns, so later
   * calls hand back the same client.
   */
  private YodaBaseWebViewClient mYodaWebViewClient;
  private YodaWebChromeClient mYodaWebChromeClient;

  public YodaWebView(Context context) {
    super(context);
    init(context);
  }

  public YodaWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public YodaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Runs from every constructor after the base constructor. The clients go through the lazy
   * getters, so the instance installed here is the one callers get later.
   */
  private void init(Context context) {
    mContext = context;
    initViewSettings();
    initWebSettings();
    initJavascriptInterface();
    setWebViewClient(getWebViewClient());
    setWebChromeClient(getWebChromeClient());
    // setWebContentsDebuggingEnabled is static and applies to every WebView in the process; it
    // exists only from KitKat, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && YodaBridge.get().aboveDebugLevel()) {
      YodaWebView.setWebContentsDebuggingEnabled(true);
    }
  }

  protected void initViewSettings() {
    setFocusable(true);
    setFocusableInTouchMode(true);
  }

  @Override
  protected void initLoadingProgressbar() {
    mLoadingProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
    mLoadingProgressBar.setProgressDrawable(getProgressBarDrawable());
    // A maximum of 100 lets a page load percentage be passed to setProgress unchanged.
    mLoadingProgressBar.setMax(100);
    // Without a launch model, or when it disables the bar, the bar is INVISIBLE, which still keeps
    // its layout space.
    if (getLaunchModel() != null && getLaunchModel().isShowProgressBar()) {
      mLoadingProgressBar.setVisibility(View.VISIBLE);
    } else {
      mLoadingProgressBar.setVisibility(View.INVISIBLE);
    }
    // Full width and 3dp tall, with dip2px converting the height to pixels.
    addView(mLoadingProgressBar, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtil.dip2px(getContext(), 3.0F)));
  }

  /**
   * Uses the launch model's progress colour when ColorUtil accepts it, otherwise the bundled
   * drawable. A ClipDrawable with LEFT gravity reveals its colour from the left edge in proportion
   * to its level, and ProgressBar sets that level from progress over max, so progress 40 of 100
   * shows the left 40%.
   */
  private Drawable getProgressBarDrawable() {
    if (getLaunchModel() != null && ColorUtil.isValidColor(getLaunchModel().getProgressColor())) {
      return new ClipDrawable(new ColorDrawable(Color.parseColor(getLaunchModel().getProgressColor())), Gravity.LEFT,
          ClipDrawable.HORIZONTAL);
    }
    return getResources().getDrawable(R.drawable.progressbar_webview);
  }

  /**
   * WebView is an AbsoluteLayout, whose addView turned the plain params into AbsoluteLayout
   * params, so this cast holds. Moving x and y to the scroll offset pins the bar to the top of the
   * visible area: scrolling to y=800 places it at content y=800.
   */
  @Override
  protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mLoadingProgressBar
            .getLayoutParams();
    lp.x = scrollX;
    lp.y = scrollY;
    mLoadingProgressBar.setLayoutParams(lp);
    super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
  }

  @Override
  public void setProgress(int progress) {
    mLoadingProgressBar.setProgress(progress);
  }

  /**
   * Honours the requested visibility only when the launch model enables the bar. Otherwise it
   * always animates toward INVISIBLE, using the platform's short animation duration.
   */
  @Override
  public void setProgressVisibility(int visibility) {
    if (getLaunchModel() != null && getLaunchModel().isShowProgressBar()) {
      ViewUtil.animateVisibility(mLoadingProgressBar, visibility,
              getResources().getInteger(android.R.integer.config_shortAnimTime), null);
    } else {
      ViewUtil.animateVisibility(mLoadingProgressBar, View.INVISIBLE,
              getResources().getInteger(android.R.integer.config_shortAnimTime), null);
    }
  }

  /**
   * Goes through the overridable setWebSettings, so a subclass can change what is applied at
   * construction.
   */
  private void initWebSettings() {
    setWebSettings(getSettings());
  }

  /**
   * Exposes the bridge object to page scripts under the global name __yodaBridge__ and drops
   * searchBoxJavaBridge_, an interface older WebViews inject on their own. Handler registration
   * follows.
   */
  @SuppressLint("AddJavascriptInterface")
  private void initJavascriptInterface() {
    addJavascriptInterface(mJavascriptBridge, "__yodaBridge__");
    removeJavascriptInterface("searchBoxJavaBridge_");
    initSystem();
  }

  /**
   * Registers each built-in handler under a namespace and method name through addSystemFunction,
   * and each handler receives this view. The namespaces are system, event, webview, tool and ui.
   */
  private void initSystem() {
    // system
    addSystemFunction("system", "getDeviceInfo", new GetDeviceInfoFunction(this));
    addSystemFunction("system", "getAppInfo", new GetAppInfoFunction(this));
    addSystemFunction("system", "getNetworkType", new GetNetworkTypeFunction(this));
    addSystemFunction("system", "getLocation", new GetLocationFunction(this));

    // event
    addSystemFunction("event", "addEventListener", new AddEventListenerFunction(this));
    addSystemFunction("event", "removeEventListener", new RemoveEventFunction(this));
    addSystemFunction("event", "dispatchEvent", new EmitEventFunction(this));

    // webview
    addSystemFunction("webview", "open", new LaunchPageFunction(this));
    addSystemFunction("webview", "close", new PageCloseFunction(this));
    addSystemFunction("webview", "getLaunchParams", new GetLaunchParamsFunction(this));
    addSystemFunction("webview", "backOrClose", new BackOrCloseFunction(this));

    //tool
    addSystemFunction("tool", "checkAppInstalled", new CheckAppInstalledFunction(this));
    addSystemFunction("tool", "launchApp", new LaunchAppFunction(this));
    addSystemFunction("tool", "setClientLog", new LogFunction(this));
    addSystemFunction("tool", "getApiList", new GetApiListFunction(this));
    addSystemFunction("tool", "canIUse", new CanIUseFunction(this));

    //ui
    addSystemFunction("ui", "setTitle", new ShowButtonFunction(this));
    addSystemFunction("ui", "setTopBarStyle", new PageStyleFunction(this));
    addSystemFunction("ui", "setStatusBarStyle", new SetStatusBarStyleFunction(this));
    addSystemFunction("ui", "setSlideBackBehavior", new SetSlideBackBehaviorFunction(this));
    addSystemFunction("ui", "setPhysicalBackButtonBehavior", new SetBehaviorFunction(this));
    addSystemFunction("ui", "removeTopBarButton", new HideButtonFunction(this));
    addSystemFunction("ui", "setTopBarButton", new SetButtonFunction(this));
    addSystemFunction("ui", "showToast", new ToastFunction(this));
    addSystemFunction("ui", "showDialog", new ShowDialogFunction(this));
    addSystemFunction("ui", "showLoading", new ShowLoadingFunction(this));
    addSystemFunction("ui", "hideLoading", new HideLoadingFunction(this));
    addSystemFunction("ui", "setBounceStyle", new PullDownFunction(this));
    addSystemFunction("ui", "stopPullDown", new PullLoadingResultFunction(this));
  }

  /**
   * With null settings the view is left unconfigured.
   */
  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void setWebSettings(WebSettings settings) {
    if (settings != null) {
      // Guarded, so an exception while enabling JavaScript is only printed and the remaining
      // settings still apply.
      try {
        settings.setJavaScriptEnabled(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Pinch zoom is supported but without on-screen zoom buttons. Wide viewport plus overview
      // mode lay pages out at their viewport width and fit them to the screen.
      settings.setBuiltInZoomControls(true);
      settings.setSupportZoom(true);
      settings.setDisplayZoomControls(false);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      // Gives pages localStorage and sessionStorage.
      settings.setDomStorageEnabled(true);
      // Plugins are on only when the bridge reports the debug level.
      if (YodaBridge.get().aboveDebugLevel()) {
        settings.setPluginState(WebSettings.PluginState.ON);
      } else {
        settings.setPluginState(WebSettings.PluginState.OFF);
      }

      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccess(false);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // 5.0以上允许加载http和https混合的页面
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
      // setRenderPriority is applied only below API 18.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
      }
      // The cache mode follows the analytics client's network status string. An empty string gives
      // LOAD_DEFAULT, and any non-empty value gives LOAD_CACHE_ELSE_NETWORK, which serves a cached
      // copy even if it has expired.
      if (StringUtils.isEmpty(AzerothAnalyticsClient.getInstance().getNetworkStatus())) {
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      } else {
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      }
      // From API 17 media may start playing without a user tap.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        settings.setMediaPlaybackRequiresUserGesture(false);
      }
      // Replaces the platform agent with the extended one built by getUserAgent.
      settings.setUserAgentString(getUserAgent(settings).toString());
      // Below API 19 the searchBoxJavaBridge_, accessibility and accessibilityTraversal interfaces
      // are removed here as well.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
      }
    }
  }

  protected StringBuilder getUserAgent(WebSettings settings) {
    return new StringBuilder(settings.getUserAgentString())
            .append(" ").append("Yoda").append("/").append("1.2.2.2")
            .append(" ").append("NetType").append("/").append(NetworkUtil.getNetworkType(mContext))
            .append(" ").append("StatusHT").append("/").append(ViewUtil.getStatusBarHeight(mContext));
  }

  /**
   * Creates one chrome client bound to this view on first call and returns that instance
   * afterwards. init passes it to setWebChromeClient.
   */
  @Override
  public YodaWebChromeClient getWebChromeClient() {
    if (mYodaWebChromeClient == null) {
      mYodaWebChromeClient = new YodaWebChromeClient(this);
    }
    return mYodaWebChromeClient;
  }

  /**
   * Same lazy single instance as the chrome client, used by init for setWebViewClient.
   */
  @Override
  public YodaBaseWebViewClient getWebViewClient() {
    if (mYodaWebViewClient == null) {
      mYodaWebViewClient = new YodaBaseWebViewClient(this);
    }
    return mYodaWebViewClient;
  }

  @Override
  public void loadUrl(String url) {
    super.loadUrl(url);
  }
}
