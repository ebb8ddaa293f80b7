/*
 * Extension functions that route status bar and title bar requests from a YodaBaseWebView to the
 * matching manager, doing nothing when the provider or the manager is null.
 */
package com.kwai.yoda

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.PageStyleParams
import com.kwai.yoda.model.StatusBarParams

/*TopBarManager*/
fun YodaBaseWebView.setStatusBar(params: StatusBarParams?) {
    managerProvider?.statusBarManager?.setStatusBar(params)
}

fun YodaBaseWebView.setTitle(params: ButtonParams?) {
    managerProvider?.titleBarManager?.setCenterButton(params)
}

fun YodaBaseWebView.removeTitleButton(params: ButtonParams?) {
    managerProvider?.titleBarManager?.removeButton(params)
}

fun YodaBaseWebView.addTitleButton(params: ButtonParams?) {
    // An added title button is placed as the right-side button.
    managerProvider?.titleBarManager?.setRightButton(params)
}

fun YodaBaseWebView.setTopBarStyle(params: PageStyleParams?) {
    managerProvider?.titleBarManager?.setPageStyle(params)
}
