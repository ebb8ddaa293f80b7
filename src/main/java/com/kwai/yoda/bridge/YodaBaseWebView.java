package com.kwai.yoda.bridge;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.kwai.middleware.azeroth.utils.ThreadUtils;
import com.kwai.yoda.function.BridgeFunction;
import com.kwai.yoda.hybrid.HybridPolicy;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.logger.WebViewLoadParams;
import com.kwai.yoda.model.LaunchModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The web view a Yoda page runs in: the bridge its scripts call, the launch model it was opened
 * with, the managers of the screen that hosts it, and what its loads took.
 */
public abstract class YodaBaseWebView extends WebView {
  protected final YodaJavascriptBridge mJavascriptBridge = new YodaJavascriptBridge(this);
  private final RunTimeState mRunTimeState = new RunTimeState();
  private final Map<String, Long> mTimeDataRecordMap = new LinkedHashMap<>();
  private final Map<String, WebViewLoadParams.ResourceFileInfo> mMatchedResourceFileInfoMap =
      new LinkedHashMap<>();
  private ManagerProvider mManagerProvider;
  private LaunchModel mLaunchModel;
  private HybridPolicy mSecurityPolicyChecker = HybridPolicy.DEFAULT_POLICY;
  private String mLoadUrl;
  private boolean mAlreadyLoaded;
  private long mPageStartTime;

  public YodaBaseWebView(Context context) {
    super(context);
    onConstructed();
  }

  public YodaBaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    onConstructed();
  }

  public YodaBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    onConstructed();
  }

  private void onConstructed() {
    recordTime("beforeViewConstructorBeCalled");
    initLoadingProgressbar();
  }

  protected abstract void initLoadingProgressbar();

  public abstract void setProgress(int progress);

  public abstract void setProgressVisibility(int visibility);

  public abstract void setWebSettings(WebSettings settings);

  public void addSystemFunction(String namespace, String command, BridgeFunction function) {
    mJavascriptBridge.registerFunction(namespace, command, function);
  }

  public YodaJavascriptBridge getJavascriptBridge() {
    return mJavascriptBridge;
  }

  /**
   * Runs the script in the page, from any thread.
   */
  public void evaluateJavascript(String script) {
    ThreadUtils.execute(() -> evaluateJavascript(script, null));
  }

  @Override
  public void loadUrl(String url) {
    mLoadUrl = url;
    recordTime("loadUrl");
    super.loadUrl(url);
  }

  /**
   * Called by the web view client as a page starts and finishes loading.
   */
  public void onPageStarted(String url) {
    mLoadUrl = url;
    // The checker allows bridge calls only for the page whose URL it last matched.
    getSecurityPolicyChecker().isUrlTrusted(url);
    mPageStartTime = System.currentTimeMillis();
    recordTime("pageStart");
  }

  public void onPageFinished() {
    recordTime("pageFinish");
    mAlreadyLoaded = true;
  }

  public void recordTime(String key) {
    mTimeDataRecordMap.put(key, SystemClock.elapsedRealtime());
  }

  public String getLoadUrl() {
    return mLoadUrl;
  }

  public boolean getAlreadyLoaded() {
    return mAlreadyLoaded;
  }

  public long getPageStartTime() {
    return mPageStartTime;
  }

  public Map<String, Long> getTimeDataRecordMap() {
    return mTimeDataRecordMap;
  }

  public Map<String, WebViewLoadParams.ResourceFileInfo> getMatchedResourceFileInfoMap() {
    return mMatchedResourceFileInfoMap;
  }

  public RunTimeState getRunTimeState() {
    return mRunTimeState;
  }

  public ManagerProvider getManagerProvider() {
    return mManagerProvider;
  }

  public void setManagerProvider(ManagerProvider managerProvider) {
    mManagerProvider = managerProvider;
  }

  public LaunchModel getLaunchModel() {
    return mLaunchModel;
  }

  public void setLaunchModel(LaunchModel launchModel) {
    mLaunchModel = launchModel;
  }

  public HybridPolicy getSecurityPolicyChecker() {
    return mSecurityPolicyChecker;
  }

  public void setSecurityPolicyChecker(HybridPolicy securityPolicyChecker) {
    mSecurityPolicyChecker = securityPolicyChecker;
  }
}
