/*
 * Extension functions that let a YodaBaseWebView forward page-level actions to its page action
 * manager: slide behavior, closing, title bar clicks, launching pages, the file chooser and SSL
 * errors. Each call goes through managerProvider and does nothing if the provider or its
 * pageActionManager is null.
 */
package com.kwai.yoda

import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.ButtonParams
import com.kwai.yoda.model.LaunchModel

/*PageManager*/
fun YodaBaseWebView.setSlideBehavior(slideBehavior: String?) {
    managerProvider?.pageActionManager?.setSlideBehavior(slideBehavior)
}

fun YodaBaseWebView.closePage(pageAction: String) {
    managerProvider?.pageActionManager?.close(pageAction)
}

fun YodaBaseWebView.titleBarClicked(params: ButtonParams?) {
    managerProvider?.pageActionManager?.titleBarClicked(params)
}

fun YodaBaseWebView.openPage(model: LaunchModel?) {
    managerProvider?.pageActionManager?.launch(model)
}

fun YodaBaseWebView.openFileChooser(
    acceptType:String,
    allowMultiple: Boolean,
    callback: ValueCallback<Array<Uri>>?,
    singleUriCallback: ValueCallback<Uri>?) {
    managerProvider?.pageActionManager?.openFileChooser(acceptType, allowMultiple, callback, singleUriCallback)
}

/**
 * Returns the manager's result, or null when there is no manager, and passes this view along with
 * the handler and the error.
 */
fun YodaBaseWebView.handleReceivedSslAction(handler: SslErrorHandler?, error: SslError?) =
    managerProvider?.pageActionManager?.onReceivedSslError(this, handler, error)
