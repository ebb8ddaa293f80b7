/*
 * Abstract set of page-level actions on a web page: launching, buttons, pull-down refresh state,
 * loading URLs, file choosing, SSL error handling, title, slide behaviour and closing.
 * openFileChooser takes two value callbacks, one for a Uri array and one for a single Uri, and
 * setFileUris accepts a varargs list of Uris. onReceivedSslError returns a boolean result to its
 * caller.
 */
package com.kwai.yoda.interfaces;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.kwai.yoda.model.ButtonParams;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.PullDownTypeParams;
import com.kwai.yoda.model.PullLoadingResultParams;

public abstract class PageActionManager {
    public abstract void launch(LaunchModel launchModel);

    public abstract void setButton(ButtonParams buttonParams);

    public abstract void setPullDownType(PullDownTypeParams pullDownTypeParams);

    public abstract void setPullLoadingResult(PullLoadingResultParams pullLoadingResultParams);

    public abstract void loadUrl(String url);

    public abstract void openFileChooser(String title, boolean showFrontCamera, ValueCallback<Uri[]> filePathCallback,
                                         ValueCallback<Uri> uploadFile);

    public abstract void setFileUris(Uri... uris);

    public abstract boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    public abstract void updateTitle(String newTitle);

    public abstract void setSlideBehavior(String slideBehavior);

    /**
     * pageAction is "close" to close the page, or "back" to go back in it first.
     */
    public abstract void close(String pageAction);

    public abstract void titleBarClicked(ButtonParams buttonParams);
}
