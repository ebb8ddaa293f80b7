/*
 * Extension functions that forward toast, 404 page, loading and dialog requests from a
 * YodaBaseWebView to its view component manager; with no provider or manager, each call does
 * nothing.
 */
package com.kwai.yoda

import android.webkit.ValueCallback
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.DialogParams
import com.kwai.yoda.model.DialogResult
import com.kwai.yoda.model.LoadingParams
import com.kwai.yoda.model.ToastParams

/*ViewComponentManager*/

fun YodaBaseWebView.showToast(params: ToastParams?) {
    managerProvider?.viewComponentManager?.showToast(params)
}

fun YodaBaseWebView.show404Page() {
    managerProvider?.viewComponentManager?.show404Page()
}

fun YodaBaseWebView.showLoading(params: LoadingParams?) {
    // Loading is shown through showPopup, while hideLoading hides it.
    managerProvider?.viewComponentManager?.showPopup(params)
}

fun YodaBaseWebView.hideLoading() {
    managerProvider?.viewComponentManager?.hideLoading()
}

fun YodaBaseWebView.showDialog(params: DialogParams?, callback: ValueCallback<DialogResult>) {
    // Without a manager the callback is never called.
    managerProvider?.viewComponentManager?.showDialog(params, callback)
}
