/*
 * Customises the Yoda page controller for this app. It installs its own web view client, appends
 * an encoded app user agent, and installs a security policy checker each time a launch model is
 * handled.
 */
package com.dalrario.kwik.yodaweb

import androidx.fragment.app.Fragment
import com.dalrario.kwik.AppConfig
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.controller.PageController
import com.kwai.yoda.hybrid.HybridPolicy
import com.kwai.yoda.hybrid.HybridSecurityPolicyChecker
import com.kwai.yoda.model.LaunchModel

class YodaWebController(fragment: Fragment) : PageController(fragment) {

    /**
     * The checker is assigned after the base handling of the model, so it is what the web view
     * holds once this method returns.
     */
    override fun handleLaunchModel(model: LaunchModel?) {
        super.handleLaunchModel(model)
        //注入白名单拦截器
        mWebView.securityPolicyChecker = SecurityPolicyChecker()
    }

    override fun initWebView(): YodaBaseWebView {
        val webView = super.initWebView()
        // URL loading then goes through YodaWebViewClient, which hands non-network schemes to the
        // transfer module.
        webView.webViewClient = YodaWebViewClient(webView)
        val webSettings = webView.settings
        //添加UA
        webSettings.userAgentString = webSettings.userAgentString + AppConfig.getEncodedUserAgent()
        return webView
    }

    /**
     * Both checks pass straight to one HybridSecurityPolicyChecker created with this object.
     */
    class SecurityPolicyChecker : HybridPolicy {
        private val mSecurityPolicyChecker: HybridSecurityPolicyChecker = HybridSecurityPolicyChecker()

        override fun isApiAllowed(url: String?, apiName: String?): Boolean {
            return mSecurityPolicyChecker.isApiAllowed(url, apiName)
        }

        override fun isUrlTrusted(url: String?): Boolean {
            return mSecurityPolicyChecker.isUrlTrusted(url)
        }
    }
}
