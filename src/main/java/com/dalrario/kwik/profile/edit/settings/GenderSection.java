/*
 * Runs the gender row of the profile editor, using the codes "F", "M" and "U". onModelBound copies
 * Me's sex code into gender, and picking from a lazily built bottom menu changes only gender and
 * the label. isGenderChanged and saveGender both compare gender with Me, so an edit stays pending
 * until saveGender sends it with a blocking request. On success, saveGender commits the server's
 * returned value into Me.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.log.LegacyLog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserInfo2;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ReportUtil;

import org.greenrobot.eventbus.EventBus;

public class GenderSection extends ProfileItemPresenter {
    /**
     * Any value other than "F" or "M", including null, is shown as unknown.
     */
    private String gender;
    private BottomMenuDialog genderDialog;
    private TextView genderView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.genderView = (TextView) getView().findViewById(R.id.gender_tv);
        getView().setOnClickListener(view -> showGenderPicker(view));
    }

    private void showGenderPicker(View view) {
        // Built on the first tap and reused afterwards, so later taps show the same dialog
        // instance.
        if (this.genderDialog == null) {
            this.genderDialog = new BottomMenuDialog.Builder()
                    .addItem(new BottomMenuDialog.MenuItem(R.string.female).setIcon(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_female, R.color.color_e52556_alpha_87)))
                    .addItem(new BottomMenuDialog.MenuItem(R.string.male).setIcon(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_male, R.color.color_177fe2_alpha_87)))
                    .addItem(new BottomMenuDialog.MenuItem(R.string.sex_unknow).setIcon(DesignDrawables.tintedResource(R.drawable.ic_universal_gender_other, R.color.color_000000_alpha_72)))
                    .setMenuItemListener((BottomMenuDialog.OnMenuItemClickListener) titleResId -> onGenderSelected(titleResId))
                    .setTitle(R.string.choose_gender).build();
        }
        DialogUtils.showFragment((HostActivity) getAndroidContext(), this.genderDialog);
    }

    /**
     * Maps the tapped item's title resource to a code; an id outside the three leaves gender
     * unchanged.
     */
    private void onGenderSelected(int titleResId) {
        if (R.string.female == titleResId) {
            setGender("F");
        } else if (R.string.male == titleResId) {
            setGender("M");
        } else if (R.string.sex_unknow == titleResId) {
            setGender("U");
        }
    }

    @Override
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        this.gender = Me.get().getSex();
        refreshGenderText();
    }

    void setGender(String gender2) {
        this.gender = gender2;
        refreshGenderText();
    }

    void refreshGenderText() {
        if ("F".equals(this.gender)) {
            this.genderView.setText(R.string.female);
        } else if ("M".equals(this.gender)) {
            this.genderView.setText(R.string.male);
        } else {
            this.genderView.setText(R.string.sex_unknow);
        }
    }

    private void notifyProfileUpdated() {
        ReportUtil.report(0, 1);
        EventBus.getDefault().post(new FileHolder());
    }

    public boolean isGenderChanged() {
        // TextUtils.equals treats two nulls as equal, so a null sex in Me with nothing picked
        // counts as unchanged.
        return !TextUtils.equals(this.gender, Me.get().getSex());
    }

    public void saveGender() {
        if (!TextUtils.equals(this.gender, Me.get().getSex())) {
            try {
                // Me receives the response's mUserSex, not gender itself; when the two differ,
                // isGenderChanged stays true. The request blocks the calling thread, and any
                // error, including a null body, is logged and handed to ErrorHandler with Me
                // untouched.
                Me.get().startEdit().setSex(((UserInfo2) ((ApiResponse) ServiceRegistry.getApiService().modifySex(this.gender).blockingFirst()).body()).mUserSex).commit();
                notifyProfileUpdated();
            } catch (Throwable th) {
                LegacyLog.logError("updatesex", th);
                ErrorHandler.handleError(th);
            }
        }
    }
}
