/*
 * Shows the privacy-policy line and opens the protocol page in a web view. The tap target is the
 * agreement phrase, or the whole line if the phrase is absent. The phrase is found by substring
 * search in the full sentence, and its range gets a ClickableSpan and a medium-font TypefaceSpan
 * over the same indices. showPrivacy, shared by both click paths, logs the click before starting
 * the web-view intent built by the WebViewModuleBridge module.
 */
package com.dalrario.kwik.login.presenter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.log.LoginLogger;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.util.ResourceUtils;

public class PrivacyPresenter extends BasePresenter {
    private TextView privacyText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.privacyText = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        String formattedString = ResourceUtils.getFormattedString(R.string.signup_agreement_attachment, new Object[0]);
        String formattedString2 = ResourceUtils.getFormattedString(R.string.login_privacy_policy, new Object[0]);
        // For example, a 9-character phrase found at 20 gives spans from 20 to 29.
        int indexOf = formattedString2.indexOf(formattedString);
        if (indexOf == -1) {
            // Link text not found: make the whole view clickable instead
            this.privacyText.setText(formattedString2);
            this.privacyText.setOnClickListener(view -> onClick(view));
            return;
        }
        SpannableString spannableString = new SpannableString(formattedString2);
        // The span covers [indexOf, indexOf + phrase length); being exclusive at both ends, text
        // typed at either edge is not included.
        spannableString.setSpan(createPrivacySpan(), indexOf, formattedString.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(ResourceUtils.getFormattedString(R.string.font_family_medium, new Object[0])), indexOf, formattedString.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.privacyText.setText(spannableString);
        // 0 is a fully transparent colour, so a tap leaves no highlight behind the link.
        this.privacyText.setHighlightColor(0);
        // Required for the ClickableSpan to receive touches; without it, taps on the span do
        // nothing.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onClick(View view) {
        showPrivacy();
    }

    void showPrivacy() {
        LoginLogger.logPrivacyPolicyClick();
        openPrivacyPage();
    }

    private void openPrivacyPage() {
        // Unlike the feedback page, the URL is passed as is, with no channel parameters appended.
        getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(UrlConstants.protocolUrl, "ks://protocol")));
    }

    private ClickableSpan createPrivacySpan() {
        // A plain ClickableSpan, so the phrase is drawn in the TextView's link colour with an
        // underline, its default styling.
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPresenter.this.showPrivacy();
            }
        };
    }
}
