/*
 * Shows the entry that opens the user-info editor, given a rounded light background. It ignores
 * the profile data it receives, and each tap starts the edit screen and logs the current user's
 * id.
 */
package com.dalrario.kwik.profile.home;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.profile.edit.UserInfoEditActivity;
import com.dalrario.kwik.profile.header.ProfilePresenter;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.ResourceUtils;

public class UserInfoEditEntry extends ProfilePresenter {
    private TextView editLabel;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.editLabel = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        // The rounded background is applied again on every model bind, using the radius from the
        // dimension resource.
        ProfileViewHelper.setTextRoundedBackground(this.editLabel, R.color.color_000000_alpha_4, ResourceUtils.getPixelSize(R.dimen.profile_edit_user_info_bg_radius));
        getView().setOnClickListener(view -> onEditClick(view));
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
    }

    private void onEditClick(View view) {
        // The editor intent is built with false as its only argument.
        getAndroidContext().startActivity(UserInfoEditActivity.newIntent(false));
        ProfileLogger.logProfileEditInfo(Me.getInstance().getUserId());
    }
}
