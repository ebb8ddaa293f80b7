/*
 * Renders the not-logged-in feedback hint and opens the feedback web page when the user taps it.
 * onModelBound looks for the attachment phrase inside the full hint. If found, only that range
 * becomes a clickable, medium-font link; otherwise the whole view takes the click. Both paths end
 * in showFeedback, which logs the click and then starts a web-view activity built by the
 * WebViewModuleBridge module for the feedback submit URL with channel parameters appended.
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
import com.dalrario.kwik.login.helper.LinkSpan;
import com.dalrario.kwik.login.log.LoginLogger;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.util.ResourceUtils;

public class FeedbackPresenter extends BasePresenter {
    private TextView feedbackText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.feedbackText = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        String formattedString = ResourceUtils.getFormattedString(R.string.login_feedback_attachment, new Object[0]);
        String formattedString2 = ResourceUtils.getFormattedString(R.string.login_feedback_not_login, new Object[0]);
        // Locates the link phrase by plain substring search; an empty phrase would match at 0 and
        // give zero-length spans.
        int indexOf = formattedString2.indexOf(formattedString);
        if (indexOf == -1) {
            // Link text not found: make the whole view clickable instead
            this.feedbackText.setText(formattedString2);
            this.feedbackText.setOnClickListener(view -> onClick(view));
            return;
        }
        SpannableString spannableString = new SpannableString(formattedString2);
        // The span covers [indexOf, indexOf + phrase length), e.g. a 6-char phrase found at 10
        // spans 10 to 16.
        spannableString.setSpan(createFeedbackSpan(), indexOf, formattedString.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same range as the click span, so the font change marks exactly the tappable
        // words.
        spannableString.setSpan(new TypefaceSpan(ResourceUtils.getFormattedString(R.string.font_family_medium, new Object[0])), indexOf, formattedString.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.feedbackText.setText(spannableString);
        // A highlight colour of 0 is fully transparent, so tapping the link shows no selection
        // background.
        this.feedbackText.setHighlightColor(0);
        // Without LinkMovementMethod the TextView does not forward touches to the ClickableSpan,
        // so the link would not respond.
        this.feedbackText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onClick(View view) {
        showFeedback();
    }

    void showFeedback() {
        LoginLogger.logFeedbackLinkClick();
        openFeedbackPage();
    }

    private void openFeedbackPage() {
        getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(UrlParams.appendChannelParams(UrlConstants.feedbackSubmitUrl, 1), "ks://feedback")));
    }

    private ClickableSpan createFeedbackSpan() {
        return new LinkSpan() {
            @Override
            public void onClick(View view) {
                FeedbackPresenter.this.showFeedback();
            }
        };
    }
}
