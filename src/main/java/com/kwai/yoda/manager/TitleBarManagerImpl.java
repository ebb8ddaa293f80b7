package com.kwai.yoda.manager;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.kwai.yoda.PageActionsKt;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.TitleBarManager;
import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.PageStyleParams;
import com.kwai.yoda.util.ColorUtil;
import com.kwai.yoda.view.YodaWebTitleBar;

/**
 * Puts a page's title and buttons on the YodaWebTitleBar of its screen. A button shows its icon
 * ("back", "close"), the image at its url, or its title; a click goes to the page manager.
 */
public class TitleBarManagerImpl implements TitleBarManager {
  private final YodaWebTitleBar mTitleBar;
  private final YodaBaseWebView mWebView;
  private View mTitleView;

  public TitleBarManagerImpl(View titleLayout, YodaBaseWebView webView) {
    mTitleBar = (YodaWebTitleBar) titleLayout;
    mWebView = webView;
  }

  @Override
  public void setLeftButton(ButtonParams buttonParams) {
    setButton(buttonParams);
  }

  @Override
  public void setRightButton(ButtonParams buttonParams) {
    setButton(buttonParams);
  }

  private void setButton(ButtonParams params) {
    if (mTitleBar == null || params == null || params.mButtonId == null) {
      return;
    }
    YodaWebTitleBar.TitleBarBuilder builder = new YodaWebTitleBar.TitleBarBuilder(mTitleBar.getContext())
        .setTitle(params.mTitle);
    View button;
    if (ButtonParams.Icon.BACK.mValue.equals(params.mImage)) {
      button = builder.setIconId(Yoda.get().getConfig().getBackIcon()).createIconButton();
    } else if (ButtonParams.Icon.CLOSE.mValue.equals(params.mImage)) {
      button = builder.setIconId(ButtonParams.Icon.CLOSE.mIconId).createIconButton();
    } else if (params.mImage != null && params.mImage.length() > 0) {
      button = builder.setNormalIconUrl(params.mImage).createUrlButton();
    } else {
      TextView textView = builder.createPlainTitleView();
      if (ColorUtil.isValidColor(params.mTextColor)) {
        textView.setTextColor(Color.parseColor(params.mTextColor));
      }
      button = textView;
    }
    button.setOnClickListener(v -> PageActionsKt.titleBarClicked(mWebView, params));
    mWebView.getRunTimeState().setButtonParams(params.mButtonId.mValue, params);
    mTitleBar.setButton(params.mButtonId, button);
  }

  @Override
  public void setCenterButton(ButtonParams buttonParams) {
    if (mTitleBar == null || buttonParams == null) {
      return;
    }
    YodaWebTitleBar.TitleBarBuilder builder = new YodaWebTitleBar.TitleBarBuilder(mTitleBar.getContext())
        .setTitle(buttonParams.mTitle);
    if (ColorUtil.isValidColor(buttonParams.mTextColor)) {
      builder.setTitleColor(Color.parseColor(buttonParams.mTextColor));
    }
    if (mTitleView != null) {
      mTitleBar.removeView(mTitleView);
    }
    mTitleView = builder.createTitleView();
    mTitleBar.setPageTitle(mTitleView);
  }

  @Override
  public void removeButton(ButtonParams buttonParams) {
    if (mTitleBar != null && buttonParams != null && buttonParams.mButtonId != null) {
      mTitleBar.hideButton(mTitleBar.findViewById(buttonParams.mButtonId.mPositionId));
    }
  }

  /**
   * Position "none" hides the bar, any other shows it; the background takes a valid colour.
   */
  @Override
  public void setPageStyle(PageStyleParams pageStyleParams) {
    if (mTitleBar == null || pageStyleParams == null) {
      return;
    }
    mTitleBar.setVisibility("none".equals(pageStyleParams.mPosition) ? View.GONE : View.VISIBLE);
    if (ColorUtil.isValidColor(pageStyleParams.mBackgroundColor)) {
      mTitleBar.setBackgroundColor(Color.parseColor(pageStyleParams.mBackgroundColor));
    }
  }
}
