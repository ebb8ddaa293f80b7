/*
 * Runs the intro field of the profile editor. onModelBound fills it from Me and, when the
 * launching intent asks, focuses it and opens the keyboard. A watcher caps the text at 220
 * characters. For verified users, gaining focus is undone and a tip dialog opens; its contact
 * button loads data and may open a feedback web page. isIntroChanged and saveIntro compare the
 * field with Me, and a successful blocking save writes the new text into Me.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.api.ProfileApi;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.kwik.retrofit.urls.UrlParams;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.KeyboardUtils;
import com.dalrario.util.ReportUtil;
import com.dalrario.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;

public class IntroSection extends ProfileItemPresenter {
    private EditText introEdit;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.introEdit = (EditText) getView().findViewById(R.id.intro_text);
        addTextWatcher();
        this.introEdit.setOnFocusChangeListener((v, hasFocus) -> onIntroFocusChanged(v, hasFocus));
    }

    private void onIntroFocusChanged(View v, boolean hasFocus) {
        // Focus is cleared right after the dialog opens, so verified users cannot start typing
        // here; other users focus normally.
        if (Me.get().isVerified() && hasFocus) {
            showEditTipDialog("normal");
            this.introEdit.clearFocus();
        }
    }

    @Override
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        this.introEdit.setText(Me.get().getText());
        // The extra comes from UserInfoEditActivity.newIntent; when it is absent the default false
        // skips the forced focus.
        if (((HostActivity) getAndroidContext()).getIntent().getBooleanExtra("focus_desc_edit_text", false)) {
            // Focusability is switched on before requestFocus so the request can take effect; the
            // keyboard call is passed a delay of 250.
            this.introEdit.setFocusable(true);
            this.introEdit.setFocusableInTouchMode(true);
            this.introEdit.requestFocus();
            KeyboardUtils.showKeyboard(this.introEdit, 250);
        }
    }

    void showEditTipDialog(String source) {
        DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                .setTitle(ResourceUtils.getFormattedString(R.string.v_user_edit_tip, new Object[0]))
                .setNegativeButton(ResourceUtils.getFormattedString(R.string.cancel, new Object[0]), alertDialog -> dismissDialog(alertDialog))
                .setPositiveButton(ResourceUtils.getFormattedString(R.string.contact_us, new Object[0]), alertDialog -> onContactUsClick(alertDialog))
                .build();
        DialogUtils.showFragment((HostActivity) getAndroidContext(), dialog);
    }

    private static void dismissDialog(DesignAlertDialog dialog) {
        dialog.dismiss();
    }

    private void onContactUsClick(DesignAlertDialog dialog) {
        dialog.dismiss();
        // The result is observed on the main thread, where startActivity runs; request errors go
        // to ApiErrorObserver.
        ProfileApi.getApi().getUserInfo("90041").map(new ResponseMapFunction<>()).observeOn(KwaiSchedulers.MAIN)
                .subscribe(response -> onFeedbackLoaded(response), new ApiErrorObserver());
    }

    private void onFeedbackLoaded(UserFriendsResponse response) {
        // The feedback page opens only when the response has at least one item; a null or empty
        // list does nothing.
        if (response.getItems() != null && !response.getItems().isEmpty()) {
            getAndroidContext().startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(UrlParams.appendChannelParams(UrlConstants.feedbackSubmitUrl, 5), "ks://feedback")));
        }
    }

    private void notifySaved() {
        ReportUtil.report(0, 1);
        EventBus.getDefault().post(new FileHolder());
    }

    public boolean isIntroChanged() {
        // TextUtils.equals compares character by character, so the Editable from the field can be
        // matched against Me's String.
        return !TextUtils.equals(this.introEdit.getText(), Me.get().getText());
    }

    public void saveIntro() {
        // The field is turned into a String once, so the same value is compared, sent and stored
        // in Me.
        String introText = StringUtils3.toStringOrEmpty(this.introEdit.getText());
        if (!TextUtils.equals(introText, Me.get().getText())) {
            try {
                // Me is updated only after the blocking request returns without error; on failure
                // Me keeps the old text and isIntroChanged stays true.
                ServiceRegistry.getApiService().modifyUserText("user_text", introText).blockingFirst();
                Me.get().setText(introText);
                notifySaved();
            } catch (Throwable th) {
                LegacyLog.logError("updateusertext", th);
                ErrorHandler.handleError(th);
            }
        }
    }

    // Keeps the intro within 220 characters, dropping the last typed character beyond that.
    private void addTextWatcher() {
        this.introEdit.addTextChangedListener(new TextWatcher() {
            private int selectionEnd;
            private int selectionStart;
            private CharSequence temporary;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.temporary = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // temporary is the sequence handed to beforeTextChanged, and its length is what is
                // checked against 220 below.
                this.selectionStart = IntroSection.this.introEdit.getSelectionStart();
                this.selectionEnd = IntroSection.this.introEdit.getSelectionEnd();
                if (this.temporary.length() > 220) {
                    ToastUtil.normal(R.string.introduce_characters_limited, new Object[0]);
                    // Over the limit, this removes the character just before the cursor together
                    // with any selected range. It then writes the text back into the field and
                    // restores the cursor to the old start.
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    int tempSelection = this.selectionStart;
                    IntroSection.this.introEdit.setText(editable);
                    IntroSection.this.introEdit.setSelection(tempSelection);
                }
            }
        });
    }
}
