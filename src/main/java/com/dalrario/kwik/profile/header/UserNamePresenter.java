/*
 * Fills the profile header's name label with the user's display name and caps the label's width at
 * two thirds of the screen width.
 */
package com.dalrario.kwik.profile.header;

import android.widget.TextView;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;
import com.dalrario.util.ScreenUtils;

public class UserNamePresenter extends ProfilePresenter {
    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nameView = findView(R.id.tv_name);
    }

    @Override
    protected void onModelBound(Object model, Object caller) {
        super.onModelBound(model, caller);
        // Float math keeps the fraction, so a 1080 px wide screen gives a cap of 1080 / 3 * 2 =
        // 720 px.
        nameView.setMaxWidth((int) (ScreenUtils.getScreenWidth() * 1.f / 3 * 2));
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        nameView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        if (user == null) {
            return;
        }
        nameView.setText(user.getDisplayName());
    }
}
