/*
 * Shows the profile user's own description in an expandable text view, with arrow icons marking
 * where the text expands and collapses. When the description is empty, the view shows a
 * placeholder string on the signed-in user's own profile and is hidden on anyone else's. Tapping
 * the view on one's own empty profile opens the info editor. Text comes in through bindUserData
 * and is wiped by clearContent, while the expand and collapse spans are set again on every model
 * bind.
 */
package com.dalrario.kwik.profile.header;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.edit.UserInfoEditActivity;
import com.dalrario.kwik.profile.span.IconSpan;
import com.dalrario.kwik.profile.span.TextIconSpan;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.view.ViewClickBinder;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class UserDescriptionPresenter extends ProfilePresenter {
    private ReadMoreTextView descriptionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        descriptionView = (ReadMoreTextView) getView();
        ViewClickBinder.setOnClick(descriptionView, this::onDescriptionClick);
    }

    private void onDescriptionClick(Object obj) {
        bindChildren();
    }

    /**
     * The editor opens only when all three checks pass: a user is bound, its description is empty,
     * and its id matches the signed-in id. This is the same case in which bindUserData shows the
     * placeholder.
     */
    private void bindChildren() {
        if (user != null && TextUtils.isEmpty(user.getUserText())
                && Me.get().getId().equals(user.getUserId())) {
            getAndroidContext().startActivity(UserInfoEditActivity.newIntent(true));
        }
    }

    @Override
    protected void onModelBound(Object model, Object caller) {
        super.onModelBound(model, caller);
        descriptionView.setCustomEllipsisSpan(new TextIconSpan("...", R.drawable.universal_ic_arrow_down_normal));
        descriptionView.setCustomCollapseSpan(new IconSpan(R.drawable.universal_ic_arrow_up_normal));
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        descriptionView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getUserText())) {
            if (Me.get().getId().equals(user.getUserId())) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(ResourceUtils.getFormattedString(R.string.no_desc));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(user.getUserText());
        }
    }
}
