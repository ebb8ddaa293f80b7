/*
 * Activity contract that supplies the page layout resource and the web view, on top of the four
 * managers from ManagerProvider.
 */
package com.kwai.yoda.interfaces;

import androidx.annotation.Keep;

import com.kwai.yoda.bridge.YodaBaseWebView;

/**
 * 具有标题栏或者Toast等可视功能的Activity接口
 */
@Keep
public interface IYodaWebViewActivity extends ManagerProvider {

    int getLayoutResId();

    YodaBaseWebView getWebView();
}
