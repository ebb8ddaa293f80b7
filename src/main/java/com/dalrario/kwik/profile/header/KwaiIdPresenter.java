/*
 * Shows the user's id as formatted text on a two-colour horizontal gradient, and clears both the
 * text and the background when asked.
 */
package com.dalrario.kwik.profile.header;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.util.ResourceUtils;

public class KwaiIdPresenter extends ProfilePresenter {
    private TextView kwaiIdView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.kwaiIdView = (TextView) findView(R.id.tv_kwai_id);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        this.kwaiIdView.setBackground(null);
        this.kwaiIdView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        if (user != null) {
            // The user id is inserted into the watermark_user_info string resource.
            this.kwaiIdView.setText(ResourceUtils.getFormattedString(R.string.watermark_user_info, user.getUserId()));
            // The gradient runs left to right between the two colour resources; it is rebuilt on
            // every bind.
            this.kwaiIdView.setBackground(DesignDrawables.gradientFill(new int[]{ResourceUtils.getColor(R.color.color_ffb700), ResourceUtils.getColor(R.color.color_ff00a4)}, 50, GradientDrawable.Orientation.LEFT_RIGHT));
        }
    }
}
