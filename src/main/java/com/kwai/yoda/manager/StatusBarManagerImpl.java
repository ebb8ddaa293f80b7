package com.kwai.yoda.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.kwai.yoda.R;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.StatusBarManager;
import com.kwai.yoda.model.StatusBarParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.util.ViewUtil;

/**
 * The page draws under a clear status bar: its colour goes on the status_space view, and "light"
 * asks for light icons, anything else for dark ones.
 */
public class StatusBarManagerImpl implements StatusBarManager {
  private final Activity mActivity;
  private final YodaBaseWebView mWebView;

  public StatusBarManagerImpl(Activity activity, YodaBaseWebView webView) {
    mActivity = activity;
    mWebView = webView;
  }

  @Override
  public void setStatusBar(StatusBarParams params) {
    if (params == null) {
      return;
    }
    View statusSpace = mActivity.findViewById(R.id.status_space);
    if (statusSpace != null && ColorUtil.isValidColor(params.mBackgroundColor)) {
      statusSpace.setBackgroundColor(Color.parseColor(params.mBackgroundColor));
    }
    ViewUtil.setStatusBarStyle(mActivity, Color.TRANSPARENT, !"light".equals(params.mStatusBarColorType));
  }
}
