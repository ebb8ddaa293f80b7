/*
 * Runs the nickname row of the profile editor. onModelBound fills the field from Me. Tapping the
 * row shows a toast when the field is empty and, for verified users, opens the same edit-tip
 * dialog as the intro field. isNicknameEmpty and isNicknameChanged let a caller check the field
 * before saving. saveNickname commits the server's returned name into Me and returns false only
 * when its blocking request fails.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserFriendsResponse;
import com.dalrario.kwik.model.response.UserInfo2;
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
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;

import org.greenrobot.eventbus.EventBus;

public class NicknameSection extends ProfileItemPresenter {
    private EditText nicknameEdit;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.nicknameEdit = (EditText) getView().findViewById(R.id.nickname);
        getView().setOnClickListener(view -> onNicknameClick(view));
    }

    /**
     * The listener sits on the row's root view; an empty field only triggers a toast, and nothing
     * here blocks editing.
     */
    private void onNicknameClick(View view) {
        if (TextUtils.isEmpty(this.nicknameEdit.getText())) {
            ToastUtil.normal(R.string.nickname_empty_prompt, new Object[0]);
        } else if (Me.get().isVerified()) {
            showEditTipDialog("nickname");
        }
    }

    @Override
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        this.nicknameEdit.setText(Me.get().getName());
    }

    public boolean isNicknameEmpty() {
        // Checks the text exactly as typed, so whitespace alone counts as non-empty.
        return TextUtils.isEmpty(this.nicknameEdit.getText().toString());
    }

    public boolean isNicknameChanged() {
        // Compares the live field with Me's name, so it is false right after onModelBound fills
        // the field.
        return !TextUtils.equals(this.nicknameEdit.getText(), Me.get().getName());
    }

    /**
     * Returns true when the field matches Me or the save succeeded, and false only when the
     * request or its handling threw.
     */
    public boolean saveNickname() {
        if (!isNicknameChanged()) {
            return true;
        }
        try {
            // Blocks the calling thread. Me takes the response's mUserName, which may differ from
            // what was typed, so isNicknameChanged can still be true after a successful save.
            UserInfo2 userInfo2 = (UserInfo2) ((ApiResponse) ServiceRegistry.getApiService().modifyUserName(this.nicknameEdit.getText().toString()).blockingFirst()).body();
            Me.get().startEdit().setName(userInfo2.mUserName).commit();
            // The server's success message is shown only when it is non-empty.
            String message = userInfo2.mSuccessMessage;
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.normal(message);
            }
            notifyProfileUpdated();
            return true;
        } catch (Throwable th) {
            LegacyLog.logError("updateusertext", th);
            ErrorHandler.handleError(th);
            return false;
        }
    }

    private void notifyProfileUpdated() {
        // The posted FileHolder has no file, so AvatarSection's subscriber ignores it.
        ReportUtil.report(0, 1);
        EventBus.getDefault().post(new FileHolder());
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
}
