/*
 * Drives the profile settings screen. The constructor attaches six child sections, and the action
 * bar is wired once the model is bound. Confirm starts a save. Back either asks before discarding
 * changes or closes the page. A save first checks the nickname, then saves the nickname off the
 * main thread. Only when that returns true are gender, intro and birthday saved and the host
 * activity finished on the UI thread.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.annotation.SuppressLint;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.edit.log.EditAnalytics;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.util.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

public class ProfileEditPresenter extends Presenter {
    /**
     * Set in onViewBound, and every finish and dialog call below uses it, so those paths need the
     * view to be bound first.
     */
    private HostActivity activity;
    private AvatarSection avatarSection = new AvatarSection();
    private NicknameSection nicknameSection = new NicknameSection();
    private CopyIdSection copyIdSection = new CopyIdSection();
    private GenderSection genderSection = new GenderSection();
    private BirthdaySection birthdaySection = new BirthdaySection();
    private IntroSection introSection = new IntroSection();

    public ProfileEditPresenter() {
        // The avatar section is registered under 0, while the other five sections use their layout
        // ids.
        addChild(0, this.avatarSection);
        addChild(R.id.nickname_layout, this.nicknameSection);
        addChild(R.id.copy_id_layout, this.copyIdSection);
        addChild(R.id.gender_layout, this.genderSection);
        addChild(R.id.birthday_layout, this.birthdaySection);
        addChild(R.id.intro_layout, this.introSection);
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The cast needs the hosting activity to be a HostActivity; any other activity throws
        // ClassCastException here.
        this.activity = (HostActivity) getActivity();
    }

    @Override
    protected void onModelBound(Object model, Object caller) {
        super.onModelBound(model, caller);
        // Action bar listeners are attached only after super.onModelBound has run.
        setupActionBar();
    }

    private void setupActionBar() {
        ((DesignActionBar) getView().findViewById(R.id.design_actionbar)).setTitleRes(R.string.user_settings).setRightIcon(R.drawable.ic_titlebar_confirm).setRightClickListener(view -> onConfirmClick(view)).setLeftClickListener(view -> onBackClick(view));
    }

    private void onConfirmClick(View view) {
        saveProfile();
    }

    private void onBackClick(View view) {
        // hasUnsavedChanges checks only nickname, gender, intro and birthday, so avatar or copy-ID
        // interaction never triggers the prompt.
        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            this.activity.finish();
        }
    }

    public void showDiscardDialog() {
        // Cancel only dismisses the dialog, while Discard dismisses it and finishes the activity
        // without saving.
        DialogUtils.showFragment(this.activity, new DesignAlertDialog.Builder().setTitle(ResourceUtils.getString(R.string.discard_all_changes, new Object[0])).setNegativeColorRes(R.color.color_177fe2).setNegativeButton(ResourceUtils.getString(R.string.cancel, new Object[0]), dialog -> dismissDialog(dialog)).setPositiveColorRes(R.color.color_e52556).setPositiveButton(ResourceUtils.getString(R.string.discard, new Object[0]), dialog -> discardAndFinish(dialog)).build());
    }

    private static void dismissDialog(DesignAlertDialog designAlertDialog) {
        designAlertDialog.dismiss();
    }

    private void discardAndFinish(DesignAlertDialog designAlertDialog) {
        designAlertDialog.dismiss();
        this.activity.finish();
    }

    public boolean hasUnsavedChanges() {
        // Stops at the first section that reports a change, and returns false only when all four
        // report none.
        return this.nicknameSection.isNicknameChanged() || this.genderSection.isGenderChanged() || this.introSection.isIntroChanged() || this.birthdaySection.isBirthdayChanged();
    }

    @SuppressLint({"CheckResult"})
    private void saveProfile() {
        // An empty nickname aborts before the analytics event is logged or any section is written.
        if (this.nicknameSection.isNicknameEmpty()) {
            ToastUtil.error(R.string.nickname_empty_prompt, new Object[0]);
            return;
        }
        EditAnalytics.logSaveClick();
        // The callable and doOnNext both run on AppSchedulers.ASYNC, so onSaveFinished runs off
        // the UI thread; an error is only printed and the page stays open.
        Observable.fromCallable(() -> submitProfile()).doOnNext(saved -> onSaveFinished(saved)).subscribeOn(AppSchedulers.ASYNC).subscribe(Functions.emptyConsumer(), Throwable::printStackTrace);
    }

    private Boolean submitProfile() {
        // The boolean from the nickname save decides whether the other sections are saved at all.
        return Boolean.valueOf(this.nicknameSection.saveNickname());
    }

    private void onSaveFinished(Boolean bool) {
        if (bool.booleanValue()) {
            // A false result saves nothing else and keeps the page open. closePage is posted to
            // the UI thread, so finish can run before, during or after the three saves below,
            // which continue on the background thread.
            this.activity.runOnUiThread(() -> closePage());
            this.genderSection.saveGender();
            this.introSection.saveIntro();
            this.birthdaySection.saveBirthday();
        }
    }

    private void closePage() {
        this.activity.finish();
    }
}
