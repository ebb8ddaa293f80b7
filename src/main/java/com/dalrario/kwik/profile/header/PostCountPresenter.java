/*
 * Shows a user's post count with its label. Text colours are set after each model bind,
 * bindUserData fills the number from the user, and clearContent empties only the number.
 */
package com.dalrario.kwik.profile.header;

import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;

public class PostCountPresenter extends ProfilePresenter {
    private TextView countView;
    private TextView countNameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.countView = (TextView) findView(R.id.tv_post_count);
        this.countNameView = (TextView) findView(R.id.tv_post_count_name);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        // Colours are applied on every model bind; the count label is darker than its name label.
        this.countView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_72));
        this.countNameView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // The name label is left alone and keeps its text until the next bind.
        this.countView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        showPostCount(user);
    }

    private void showPostCount(QUser user) {
        if (user != null) {
            int count = user.getPhotoCount();
            // Negative counts are shown as zero, so -2 becomes "0".
            if (count < 0) {
                count = 0;
            }
            this.countView.setText(String.valueOf(count));
            this.countNameView.setText(R.string.posts);
        }
    }
}
