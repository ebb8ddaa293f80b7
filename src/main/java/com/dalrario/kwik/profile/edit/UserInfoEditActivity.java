/*
 * Runs the profile edit screen for the logged-in user. onCreate inflates the layout, builds one
 * ProfileEditPresenter, binds it to the content root and sets a model of two nulls. When nobody is
 * logged in, it finishes at once instead. The presenter lives as long as the activity: onDestroy
 * releases it, and back presses ask it about unsaved changes before leaving. newIntent packs a
 * focus flag and four animation resources into extras.
 */
package com.dalrario.kwik.profile.edit;

import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.edit.settings.ProfileEditPresenter;

public class UserInfoEditActivity extends HostActivity {
    private ProfileEditPresenter presenter;

    /**
     * focusDescEditText becomes the "focus_desc_edit_text" extra, which IntroSection reads in
     * onModelBound to focus the intro field and open the keyboard.
     */
    public static Intent newIntent(boolean focusDescEditText) {
        Intent intent = new Intent(Activities.getAppContext(), UserInfoEditActivity.class);
        intent.putExtra("focus_desc_edit_text", focusDescEditText);
        intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
        intent.putExtra("start_exit_page_animation", R.anim.scale_down);
        intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
        intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_edit);
        if (Me.get().isLoggedIn()) {
            presenter = new ProfileEditPresenter();
            presenter.bind(findViewById(android.R.id.content));
            // The sections shown here ignore both model arguments and read current values from Me
            // or the server instead.
            presenter.setModel(null, null);
            return;
        }
        // Reached only when logged out, so presenter stays null; onDestroy and onBackPressed both
        // check for that.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no presenter, back always proceeds; with unsaved edits, the discard dialog is shown
        // and the screen stays.
        if (presenter == null || !presenter.hasUnsavedChanges()) {
            super.onBackPressed();
        } else {
            presenter.showDiscardDialog();
        }
    }

    @Override
    public String getPageUrl() {
        return "ks://gifshowprofile";
    }

    @Override
    public String getPageName() {
        return "PERSONAL_PROFILE_EDIT";
    }

    @Override
    public int getPageId() {
        return 42;
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public boolean isAutoFinishOnBack() {
        return false;
    }
}
