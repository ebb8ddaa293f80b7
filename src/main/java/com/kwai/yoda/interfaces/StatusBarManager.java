package com.kwai.yoda.interfaces;

import com.kwai.yoda.model.StatusBarParams;

/**
 * Contract for applying StatusBarParams to the status bar.
 */
public interface StatusBarManager {

    //设置StatusBar属性
    void setStatusBar(StatusBarParams params);
}
