/*
 * Shows an Instagram login page in a web view and captures the access token from the OAuth
 * redirect. A custom web view client checks each navigation the page attempts. A redirect carrying
 * a fragment has its token saved and finishes the screen with OK. Pressing back finishes with a
 * cancelled result carrying a cancel exception's stack trace.
 */
package com.dalrario.kwik.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.login.thirdparty.exception.SSOCancelException;
import com.dalrario.kwik.login.thirdparty.store.InstagramSSOStore;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.kwik.webview.WebViewClientBase;
import com.dalrario.util.ActivityTracker;

/**
 * Instagram sso.
 */
public class InstagramSSOActivity extends WebViewActivity {
    InstagramSSOStore tokenStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        tokenStore = new InstagramSSOStore();
        getWebView().setWebViewClient(new WebViewClientBase(this) {
            @Override
            public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Uri destUri = null;
                Uri redir = null;
                try {
                    destUri = Uri.parse(url);
                    redir = Uri.parse("http://oauth-redirect.example/redirect");
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
                if (destUri != null && redir != null) {
                    // Only scheme and authority are compared, so any path or query on the redirect
                    // host matches; a matching URL without a fragment falls through to the default
                    // handling.
                    if (TextUtils.equals(destUri.getScheme(), redir.getScheme())
                            && TextUtils.equals(destUri.getAuthority(), redir.getAuthority())) {
                        final String fragment = destUri.getFragment();
                        if (fragment != null) {
                            // The token is the fragment with its first access_token= removed, so
                            // access_token=abc123 gives abc123.
                            final String token = fragment.replaceFirst("access_token=", "");
                            tokenStore.saveToken(token);
                            InstagramSSOActivity.this.setResult(Activity.RESULT_OK);
                            InstagramSSOActivity.this.finish();
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtil.normal(R.string.cancel);
        setResult(Activity.RESULT_CANCELED,
                new Intent().putExtra("exception", Log.getStackTraceString(new SSOCancelException())));
        finish();
    }
}
