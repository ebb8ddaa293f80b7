package com.kwai.yoda.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.PageBarActionsKt;
import com.kwai.yoda.R;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.bridge.WebViewLaunchHelper;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.event.EventDispatcher;
import com.kwai.yoda.factory.WebViewFactory;
import com.kwai.yoda.hybrid.ForegroundChecker;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.interfaces.ManagerProvider;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.manager.PageActionManagerImpl;
import com.kwai.yoda.manager.StatusBarManagerImpl;
import com.kwai.yoda.manager.TitleBarManagerImpl;
import com.kwai.yoda.manager.ViewComponentManagerImpl;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.swipeback.SwipeBackLayout;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a web page in a screen that holds layout_default_webview: opens the launch model that the
 * intent carries under "model" (an empty url closes the screen), sets up the bars from it, gives
 * the page its managers, and tells it about the screen's lifecycle and the back button.
 */
public class WebViewController implements ManagerProvider {
  protected final Activity mActivity;
  private final View mRoot;
  protected YodaBaseWebView mWebView;
  protected LaunchModel mLaunchModel;
  private SwipeBackLayout mSwipeBackLayout;
  private TitleBarManager mTitleBarManager;
  private StatusBarManager mStatusBarManager;
  private ViewComponentManager mViewComponentManager;
  private PageActionManager mPageActionManager;
  private boolean mForeground = true;

  public WebViewController(Activity activity) {
    this(activity, activity.findViewById(R.id.yoda_root));
  }

  protected WebViewController(Activity activity, View root) {
    mActivity = activity;
    mRoot = root;
  }

  public void onCreate() {
    Intent intent = mActivity.getIntent();
    mLaunchModel = intent != null ? (LaunchModel) intent.getSerializableExtra("model") : null;
    if (mWebView == null) {
      mWebView = initWebView();
    }
    if (mLaunchModel == null || mLaunchModel.getUrl() == null || mLaunchModel.getUrl().isEmpty()) {
      mActivity.finish();
      return;
    }
    mSwipeBackLayout = new SwipeBackLayout(mActivity);
    mSwipeBackLayout.attach(mActivity);
    View statusSpace = mRoot.findViewById(R.id.status_space);
    if (statusSpace != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusSpace.getLayoutParams();
      layoutParams.height = ViewUtil.getStatusSpaceHeight(mActivity);
      statusSpace.setLayoutParams(layoutParams);
    }
    ViewUtil.setStatusBarStyle(mActivity, 0, true);
    handleLaunchModel(mLaunchModel);
    ButtonParams back = new ButtonParams();
    back.mButtonId = ButtonParams.PositionId.LEFT1;
    back.mImage = ButtonParams.Icon.BACK.mValue;
    back.mRole = "left1_close";
    back.mPageAction = "backOrClose";
    getTitleBarManager().setLeftButton(back);
    WebViewLaunchHelper.bindLaunchModel(mWebView, mLaunchModel);
  }

  /**
   * Builds the web view into refresh_layout; the page will be checked by HybridSecurityPolicyChecker.
   */
  protected YodaBaseWebView initWebView() {
    SwipeRefreshLayout refreshLayout = mRoot.findViewById(R.id.refresh_layout);
    YodaBaseWebView webView = WebViewFactory.getInstance().createWebView(mActivity);
    refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    webView.setManagerProvider(this);
    webView.setLaunchModel(mLaunchModel);
    webView.setSecurityPolicyChecker(new HybridSecurityPolicyChecker());
    return webView;
  }

  protected void handleLaunchModel(LaunchModel model) {
    if (model == null) {
      return;
    }
    PageActionsKt.setSlideBehavior(mWebView, model.getSlideBehavior());
    ButtonParams title = new ButtonParams();
    title.mTitle = model.getTitle();
    title.mTextColor = model.getTitleColor();
    PageBarActionsKt.setTitle(mWebView, title);
    PageStyleParams style = new PageStyleParams();
    style.mPosition = model.getPosition();
    style.mBackgroundColor = model.getBackgroundColor();
    style.mBorderBottomColor = model.getBorderBottomColor();
    style.mStatusBarColorType = model.getStatusBarColorType();
    PageBarActionsKt.setTopBarStyle(mWebView, style);
    StatusBarParams statusBar = new StatusBarParams();
    statusBar.mBackgroundColor = model.getBackgroundColor();
    statusBar.mStatusBarColorType = model.getStatusBarColorType();
    PageBarActionsKt.setStatusBar(mWebView, statusBar);
    if (ColorUtil.isValidColor(model.getWebViewBackgroundColor())) {
      mWebView.setBackgroundColor(Color.parseColor(model.getWebViewBackgroundColor()));
    }
    PullDownTypeParams pullDown = new PullDownTypeParams();
    pullDown.mBehavior = model.getPullDownBehavior();
    getPageActionManager().setPullDownType(pullDown);
  }

  public YodaBaseWebView getWebView() {
    return mWebView;
  }

  /**
   * The page hears "physical-back-button" first; then "none" keeps it, "close" closes it, and
   * any other behavior goes back in its history or closes it. Always consumes the press.
   */
  public boolean interceptBackPress() {
    String backBehavior = mWebView.getRunTimeState().getBackBehavior();
    try {
      EventDispatcher.getInstance().dispatch(mWebView, "physical-back-button",
          new JSONObject().put("behavior", backBehavior).toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (!"none".equals(backBehavior)) {
      PageActionsKt.closePage(mWebView, "close".equals(backBehavior) ? "close" : "back");
    }
    return true;
  }

  public void interceptActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == PageActionManagerImpl.REQUEST_CODE_FILE_CHOOSER) {
      if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
        getPageActionManager().setFileUris(data.getData());
      } else {
        getPageActionManager().setFileUris();
      }
    }
  }

  public void onStart() {
    mForeground = YodaBridge.get().isForeground();
  }

  public void onResume() {
    mWebView.onResume();
    EventDispatcher.getInstance().dispatch(mWebView, "resume",
        String.format("{'type': '%s'}", mForeground ? "pageResume" : "appResume"));
  }

  public void onPause() {
    mWebView.onPause();
    EventDispatcher.getInstance().dispatch(mWebView, "pause",
        String.format("{'type': '%s'}", ForegroundChecker.isForeground(mActivity) ? "pagePause" : "appPause"));
  }

  public void onStop() {
  }

  public void onDestroy() {
    if (mWebView != null) {
      mWebView.destroy();
      mWebView = null;
    }
  }

  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null) {
      mTitleBarManager = new TitleBarManagerImpl(mRoot.findViewById(R.id.title_layout), mWebView);
    }
    return mTitleBarManager;
  }

  @Override
  public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null) {
      mStatusBarManager = new StatusBarManagerImpl(mActivity, mWebView);
    }
    return mStatusBarManager;
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null) {
      mViewComponentManager = new ViewComponentManagerImpl(mRoot, mWebView);
    }
    return mViewComponentManager;
  }

  @Override
  public PageActionManager getPageActionManager() {
    if (mPageActionManager == null) {
      mPageActionManager = new PageActionManagerImpl(mActivity, mWebView);
    }
    return mPageActionManager;
  }
}
