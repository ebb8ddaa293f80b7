/*
 * Hosts a YodaWebFragment in a single-fragment activity. The static factory turns a URL into a
 * LaunchModel and passes it to the activity through the "model" intent extra.
 */
package com.dalrario.kwik.yodaweb

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.app.activity.SingleFragmentActivity
import com.dalrario.kwik.webview.helper.UrlProcessor
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.model.LaunchModel
import java.io.Serializable

class YodaWebActivity : SingleFragmentActivity() {
    companion object {
        fun createIntent(url: String?): Intent {
            val resolvedUrl = UrlProcessor.process(url)
            // If UrlProcessor returns a non-empty URL, that URL is set on a builder created with
            // an empty string. Otherwise the original url is passed to the builder constructor
            // unchanged.
            val launchModel: LaunchModel.Builder =
                if (!TextUtils.isEmpty(resolvedUrl)) {
                    LaunchModel.Builder("").apply { setUrl(resolvedUrl) }
                } else {
                    LaunchModel.Builder(url)
                }
            // The intent is built from the application context, not from an activity.
            return Intent(Activities.getAppContext(), YodaWebActivity::class.java)
                    .putExtra("model", launchModel.build() as Serializable)
        }
    }

    override fun createFragment(): Fragment = YodaWebFragment()

    /**
     * The cast holds because createFragment always returns a YodaWebFragment.
     */
    fun setupFragment(): YodaBaseWebView? = (fragment as YodaWebFragment).webView

    override fun getPageUrl(): String? = "ks://webview"

    public override fun getPageName(): String? = "YODA"
}
