/*
 * Shows a hybrid page in a web view configured by a LaunchModel, passed as the serialized intent
 * extra "model". onCreate resolves the model, inflates the layout and calls onHandleIntent. That
 * builds the web view once and finishes when the model or its URL is missing. Otherwise it creates
 * the title and status bar managers and the swipe-back layout, sizes the status spacer and starts
 * downloads of missing hybrid packages. Then it binds the model to the view and applies its title,
 * bar, slide, colour and pull-down settings. The web view reaches the lazily created managers
 * through setManagerProvider(this), and lifecycle callbacks are forwarded to it along with page
 * events.
 */
package com.kwai.yoda;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.middleware.azeroth.utils.CharSequenceUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.WebViewLaunchHelper;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.hybrid.HybridRecordStore;
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker;
import com.kwai.yoda.interfaces.IYodaWebViewActivity;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.interfaces.ViewComponentManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.HybridPackageInfo;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.FormatUtil;
import com.kwai.yoda.util.LogUtil;
import com.kwai.yoda.util.UriUtil;
import com.kwai.yoda.util.ViewUtil;
import com.kwai.yoda.view.KeyboardLayoutAdjuster;
import com.kwai.yoda.swipeback.SwipeBackLayout;
import com.kwai.yoda.factory.WebViewFactory;
import com.kwai.yoda.manager.TitleBarManagerImpl;
import com.kwai.yoda.manager.StatusBarManagerImpl;
import com.kwai.yoda.manager.ViewComponentManagerImpl;
import com.kwai.yoda.manager.PageActionManagerImpl;
import com.kwai.yoda.hybrid.ForegroundChecker;
import com.kwai.yoda.event.EventDispatcher;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Deprecated
public class YodaWebViewActivity extends AppCompatActivity implements IYodaWebViewActivity {
  protected YodaBaseWebView mWebView;
  protected SwipeBackLayout mSwipeBackLayout;
  protected StatusBarManager mStatusBarManager;
  protected TitleBarManager mTitleBarManager;
  protected ViewComponentManager mViewComponentManager;
  protected PageActionManager mPageActionManager;
  /**
   * Current launch model; each new intent carrying a "model" extra replaces it, and an intent
   * without one keeps it.
   */
  private LaunchModel mLaunchModel;
  /**
   * Snapshot taken in onStart of whether the bridge reports the app in the foreground; onResume
   * uses it to tell a page resume from an app resume.
   */
  private boolean isForeground = true;

  /**
   * Stores the model under "model", where resolveLaunchModel reads it. FLAG_ACTIVITY_NEW_TASK lets
   * a non-activity context, such as an application context, start it.
   */
  public static void startWebViewActivity(Context context, LaunchModel launchModel) {
    Intent intent = new Intent(context, YodaWebViewActivity.class);
    intent.putExtra("model", launchModel);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mLaunchModel = resolveLaunchModel();
    super.onCreate(savedInstanceState);
    // The content must be set before onHandleIntent, since generateWebView and the managers look
    // up refresh_layout, title_layout, status_space and yoda_root in it.
    setContentView(getLayoutResId());
    // A failure to attach keyboard adjustment is only printed, and page setup continues without
    // it.
    try {
      KeyboardLayoutAdjuster.attach(findViewById(android.R.id.content));
    } catch (Exception e) {
      e.printStackTrace();
    }
    onHandleIntent();
  }

  private void onHandleIntent() {
    // The web view comes first because every manager below is constructed with mWebView. On a new
    // intent the existing view is kept.
    initWebView();
    // With no model or an empty URL the activity finishes; the return is needed because finish()
    // does not stop this method.
    if (invalidLaunchModel()) {
      finish();
      return;
    }
    // Called for its side effect of filling mTitleBarManager, which initDefaultBtn and
    // handleLaunchModel check before doing anything.
    getTitleBarManager();
    mStatusBarManager = getStatusBarManager();
    // Must exist before handleLaunchModel, whose setSlideBehavior dereferences it.
    mSwipeBackLayout = new SwipeBackLayout(this);
    mSwipeBackLayout.attach(this);
    initStatusPlace();
    checkHybridPackage();
    WebViewLaunchHelper.bindLaunchModel(mWebView, mLaunchModel);
    handleLaunchModel(mLaunchModel);
    ViewUtil.setStatusBarStyle(this,0,true);
    initDefaultBtn();
  }

  /**
   * With a title bar manager, builds a back icon at position LEFT1 whose page action is
   * backOrClose. The params are stored in the view's runtime state under LEFT1's value before
   * going to the title bar manager.
   */
  private void initDefaultBtn() {
    if (mTitleBarManager != null) {
      ButtonParams buttonParams = new ButtonParams();
      buttonParams.mButtonId = ButtonParams.PositionId.LEFT1;
      buttonParams.mImage = ButtonParams.Icon.BACK.mValue;
      buttonParams.mRole = "left1_close";
      buttonParams.mPageAction = "backOrClose";
      buttonParams.mViewType = "imageView";
      mWebView.getRunTimeState().setButtonParams(ButtonParams.PositionId.LEFT1.mValue, buttonParams);
      mTitleBarManager.setRightButton(buttonParams);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    mLaunchModel = resolveLaunchModel();
    // Runs the whole setup again for the new intent on the same web view, so another swipe-back
    // layout is created.
    onHandleIntent();
  }

  /**
   * Prefers the intent's "model" extra. Without one the current model is kept, which is null on
   * first creation, so invalidLaunchModel then finishes the activity.
   */
  protected LaunchModel resolveLaunchModel() {
    Intent intent = getIntent();
    if (intent != null && intent.getSerializableExtra("model") != null) {
      return (LaunchModel) intent.getSerializableExtra("model");
    } else {
      return mLaunchModel;
    }
  }

  /**
   * A null model or an empty URL counts as invalid and is logged under this class's simple name.
   */
  private boolean invalidLaunchModel() {
    if (mLaunchModel == null || CharSequenceUtils.isEmpty(mLaunchModel.getUrl())) {
      LogUtil.error(getClass().getSimpleName(), "URL为空");
      return true;
    } else {
      return false;
    }
  }

  /**
   * Downloads are tried only when the model lists hybrid ids and the manager's config map is
   * non-empty. Each id is skipped when it is absent from the map, already has a valid stored
   * record, or maps to null info. For example, ids [a, b] with only a configured and a's record
   * invalid start one download, for a, into getHybridFilePath(a).
   */
  private void checkHybridPackage() {
    if (mLaunchModel != null && mLaunchModel.getHybridIds() != null && mLaunchModel.getHybridIds().size() != 0
            && HybridManager.getInstance().getHybridConfigMap2().size() != 0) {
      for (String hyId : mLaunchModel.getHybridIds()) {
        if (!HybridManager.getInstance().getHybridConfigMap2().containsKey(hyId) || HybridRecordStore.getInstance().isRecordValid(hyId)) {
          continue;
        }
        HybridPackageInfo info = HybridManager.getInstance().getHybridConfigMap2().get(hyId);
        if (info == null) {
          continue;
        }
        HybridManager.getInstance().downloadHybrid(info.mHyId, info.mPackageUrl, false,
            info.mChecksum, HybridManager.getHybridFilePath(info.mHyId),
            null);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The event goes out on every press, "none" included, with the payload {"behavior":"<value>"}.
    // A null behavior drops the key, since org.json removes null mappings, giving {}.
    String backBehavior = mWebView.getRunTimeState().getBackBehavior();
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("behavior", backBehavior);
      EventDispatcher.getInstance().dispatch(mWebView, "physical-back-button", jsonObject.toString());
    } catch (JSONException e) {
      LogUtil.error(YodaWebViewActivity.class.getSimpleName(), Log.getStackTraceString(e));
    }

    // "none" consumes the press. Any other value, null included, goes to
    // BackBehaviorHandler.closePage, and only "close" also runs the default back handling.
    if (!"none".equals(backBehavior)) {
      BackBehaviorHandler.closePage(mWebView, backBehavior);
      if ("close".equals(backBehavior)) {
        super.onBackPressed();
      }
    }
  }

  /**
   * Title, top bar, status bar and web view colour are applied only when a title bar manager
   * exists. The pull-down type is applied whenever the model is non-null. Empty colour strings
   * leave the params fields at their defaults.
   */
  protected void handleLaunchModel(LaunchModel launchModel) {
    if (mTitleBarManager != null && launchModel != null) {
      setSlideBehavior(launchModel.getSlideBehavior());
      ButtonParams buttonParams = new ButtonParams();
      buttonParams.mTitle = launchModel.getTitle();
      if (!CharSequenceUtils.isEmpty(launchModel.getTitleColor())) {
        buttonParams.mTextColor = launchModel.getTitleColor();
      }
      PageBarActionsKt.setTitle(getWebView(), buttonParams);

      PageStyleParams pageStyleParams = new PageStyleParams();
      pageStyleParams.mPosition = launchModel.getPosition();
      if (!CharSequenceUtils.isEmpty(launchModel.getBackgroundColor())) {
        pageStyleParams.mBackgroundColor = launchModel.getBackgroundColor();
      }

      if (!CharSequenceUtils.isEmpty(launchModel.getBorderBottomColor())) {
        pageStyleParams.mBorderBottomColor = launchModel.getBorderBottomColor();
      }

      if (!CharSequenceUtils.isEmpty(launchModel.getStatusBarColorType())) {
        pageStyleParams.mStatusBarColorType = launchModel.getStatusBarColorType();
      }
      PageBarActionsKt.setTopBarStyle(getWebView(), pageStyleParams);

      // Status bar params read mLaunchModel; from onHandleIntent that is the same object as
      // launchModel.
      StatusBarParams params = new StatusBarParams();
      if (!CharSequenceUtils.isEmpty(mLaunchModel.getBackgroundColor())) {
        params.mBackgroundColor = mLaunchModel.getBackgroundColor();
      }

      if (!CharSequenceUtils.isEmpty(mLaunchModel.getStatusBarColorType())) {
        params.mStatusBarColorType = mLaunchModel.getStatusBarColorType();
      }
      PageBarActionsKt.setStatusBar(getWebView(), params);

      // Applied again here because initWebView returns early on a new intent, so this is the only
      // path that gives a reused view the new model's colour.
      if (ColorUtil.isValidColor(launchModel.getWebViewBackgroundColor())) {
        mWebView.setBackgroundColor(Color.parseColor(launchModel.getWebViewBackgroundColor()));
      }
    }

    if (launchModel != null) {
      PullDownTypeParams pullDownTypeParams = new PullDownTypeParams();
      pullDownTypeParams.mBehavior = launchModel.getPullDownBehavior();
      getPageActionManager().setPullDownType(pullDownTypeParams);
    }
  }

  /**
   * Zero enter and exit animations close the page without a transition.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  /**
   * Sets status_space to the height from ViewUtil.getStatusSpaceHeight. The cast assumes its
   * parent is a LinearLayout, and a layout without the view skips this.
   */
  private void initStatusPlace() {
    View statusPlace = findViewById(R.id.status_space);
    if (statusPlace != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusPlace.getLayoutParams();
      layoutParams.height = ViewUtil.getStatusSpaceHeight(this);
      statusPlace.setLayoutParams(layoutParams);
    }
  }

  private void initWebView() {
    if (mWebView != null) {
      // A new intent keeps the web view, since refresh_layout only lays out its first one;
      // bindLaunchModel gives it the new model and URL.
      return;
    }
    mWebView = generateWebView();
    mWebView.setManagerProvider(this);
    mWebView.setLaunchModel(mLaunchModel);
    mWebView.setSecurityPolicyChecker(new HybridSecurityPolicyChecker());

    if (mLaunchModel != null && ColorUtil.isValidColor(mLaunchModel.getWebViewBackgroundColor())) {
      mWebView.setBackgroundColor(Color.parseColor(mLaunchModel.getWebViewBackgroundColor()));
    }

    // Appends " TitleHT/<n>" to the agent the created view already has. When the factory returns a
    // YodaWebView, this follows its Yoda, NetType and StatusHT tags, e.g. "... StatusHT/<h>
    // TitleHT/44".
    StringBuilder builder = new StringBuilder()
            .append(" ").append("TitleHT").append("/").append(getTitleBarHeight());
    if (mWebView.getSettings() != null) {
      mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + builder.toString());
    }
  }

  /**
   * complexToFloat returns the dimension's number in its declared unit, not pixels, so a
   * titleBarHeight of 44dp yields 44 at any screen density.
   */
  protected int getTitleBarHeight() {
    TypedValue value = new TypedValue();
    getResources().getValue(R.dimen.titleBarHeight, value, true);
    return (int) TypedValue.complexToFloat(value.data);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.layout_default_webview;
  }

  /**
   * Requires the content view to hold a SwipeRefreshLayout with id refresh_layout; the new view is
   * added filling it.
   */
  protected YodaBaseWebView generateWebView() {
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    YodaBaseWebView webView = WebViewFactory.getInstance().createWebView(this);
    refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return webView;
  }

  @Override
  public YodaBaseWebView getWebView() {
    return mWebView;
  }

  /**
   * The managers are created on first call and cached. Each wraps mWebView as it is at that
   * moment, so a call before initWebView would bind the manager to null.
   */
  @Override
  public TitleBarManager getTitleBarManager() {
    if (mTitleBarManager == null) {
      mTitleBarManager = new TitleBarManagerImpl(findViewById(R.id.title_layout), mWebView);
    }
    return mTitleBarManager;
  }

  @Override
  public StatusBarManager getStatusBarManager() {
    if (mStatusBarManager == null) {
      mStatusBarManager = new StatusBarManagerImpl(this, mWebView);
    }
    return mStatusBarManager;
  }

  @Override
  public ViewComponentManager getViewComponentManager() {
    if (mViewComponentManager == null) {
      mViewComponentManager = new ViewComponentManagerImpl(findViewById(R.id.yoda_root), getWebView());
    }
    return mViewComponentManager;
  }

  @Override
  public PageActionManager getPageActionManager() {
    if (mPageActionManager == null) {
      mPageActionManager = new PageActionManagerImpl(this, mWebView);
    }
    return mPageActionManager;
  }

  /**
   * "none" disables swipe-back and "default" enables it; empty or other values keep the current
   * setting. mSwipeBackLayout must already exist.
   */
  public void setSlideBehavior(String behavior) {
    if (CharSequenceUtils.isEmpty(behavior)) {
      return;
    }

    switch (behavior) {
      case "none":
        mSwipeBackLayout.setSwipeBackEnable(false);
        break;
      case "default":
        mSwipeBackLayout.setSwipeBackEnable(true);
        break;
      default:
        break;
    }
  }

  /**
   * The view is destroyed before super.onDestroy, and the field is cleared so the destroyed
   * instance is not held.
   */
  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      mWebView.destroy();
      mWebView = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Takes the foreground snapshot here, so a resume that follows a start can tell whether the app
   * was in the foreground.
   */
  @Override
  protected void onStart() {
    super.onStart();
    isForeground = YodaBridge.get().isForeground();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mWebView.onResume();
    // The payload uses single quotes: a true snapshot sends {'type': 'pageResume'} and a false one
    // sends {'type': 'appResume'}.
    EventDispatcher.getInstance()
            .dispatch(mWebView, "resume", String.format("{'type': '%s'}",
                    isForeground ? "pageResume" : "appResume"));
  }

  @Override
  protected void onPause() {
    // The web view is paused before super.onPause. The pause type is checked at this moment
    // through ForegroundChecker rather than from the onStart snapshot.
    mWebView.onPause();
    super.onPause();
    EventDispatcher.getInstance()
            .dispatch(mWebView, "pause", FormatUtil.format("{'type': '%s'}",
                    ForegroundChecker.isForeground(this) ? "pagePause" : "appPause"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 200) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          Uri uri = data.getData();
          if (ActivityCompat
                  .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String path = UriUtil.getPath(this, uri);
            getPageActionManager().setFileUris(Uri.fromFile(new File(path)));
          }
        }
      }
    }
  }
}
