/*
 * Network URLs go through the base Yoda client. For any other scheme, the transfer module is asked
 * for an intent.
 */
package com.dalrario.kwik.yodaweb

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaBaseWebViewClient
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker

/**
 * Non-network URLs are handed to the transfer module; a resolved intent is started
 * from the top activity, which is then finished.
 */

class YodaWebViewClient(webView: YodaBaseWebView) : YodaBaseWebViewClient(webView) {
    override fun shouldOverrideUrlLoading(
        webview: WebView?,
        url: String?
    ): Boolean {
        // A null url becomes the string "null" here. That string is not a network URL, so it takes
        // the transfer path.
        if (URLUtil.isNetworkUrl(url.toString())) return super.shouldOverrideUrlLoading(webview, url)
        val transferModuleBridge = ModuleLoader.getModule(TransferModuleBridge::class.java)
        // The last argument is true when the current page has no URL or the policy checker trusts
        // the page URL. For example, a blank page passes true.
        val intent = transferModuleBridge.createIntentViaUri(
            webview!!.context, Uri.parse(url),
            webview.url.isNullOrEmpty() || HybridSecurityPolicyChecker().isUrlTrusted(
                webview.url
            )
        )
        if (intent != null) {
            // The intent is started from the top activity, not from the web view's context, and
            // that same activity is then finished.
            Activities.getTopActivity().startActivity(intent)
            Activities.getTopActivity().finish()
            return true
        }
        // Returning false lets the WebView try to load the URL itself.
        return false
    }

    /**
     * On API 24 and above, this overload forwards the request URL as a string to the other
     * overload. A null request becomes "null".
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        webView: WebView?,
        webResourceRequest: WebResourceRequest?
    ): Boolean {
        return shouldOverrideUrlLoading(
            webView,
            webResourceRequest?.url.toString()
        )
    }
}
