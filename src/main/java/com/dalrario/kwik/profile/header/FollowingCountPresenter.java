/*
 * Shows how many accounts a user follows, with its label, and opens the following list on tap.
 * After each model bind the two text colours are set and taps on the whole view are routed to
 * openFollowingList. That method reads the user stored by the latest bindProfile call. The list
 * opens when the viewer is that user, when the account is not locked, or when the follow status is
 * 0.
 */
package com.dalrario.kwik.profile.header;

import android.widget.TextView;

import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.util.view.ViewClickBinder;

public class FollowingCountPresenter extends ProfilePresenter {
    private TextView countView;
    private TextView countNameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.countView = (TextView) findView(R.id.tv_follow_count);
        this.countNameView = (TextView) findView(R.id.tv_follow_count_name);
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        this.countView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_72));
        this.countNameView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_38));
        // ViewClickBinder is given the root view, so any tap on the count area goes through
        // onCountTap.
        ViewClickBinder.bindClick(getView(), o -> onCountTap(o));
    }

    private void onCountTap(Object o) {
        openFollowingList();
    }

    private void openFollowingList() {
        // Taps that come before bindProfile has set a user are ignored.
        if (this.user == null) {
            return;
        }
        // Locked accounts only show their followings to the owner or to followers.
        if (Me.getInstance().getUserId().equals(this.user.getUserId()) || !this.user.isLocked() || this.user.getFollowStatus() == 0) {
            FollowIntentParams params = new FollowIntentParams();
            // The following list is requested with type 1; FanCountPresenter passes 2 for fans,
            // with the shown user's id as source.
            params.type = 1;
            params.source = this.user.getUserId();
            getAndroidContext().startActivity(ModuleLoader.getModule(FollowModuleBridge.class).buildFollowIntent(params));
            ProfileLogger.logFollowingClick(this.user.getUserId());
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Only the number is cleared; the label keeps its text until the next bind.
        this.countView.setText("");
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        showFollowingCount(user);
    }

    private void showFollowingCount(QUser user) {
        if (user != null) {
            int count = user.getFollowCount();
            // Negative counts are shown as zero, so -5 becomes "0".
            if (count < 0) {
                count = 0;
            }
            this.countView.setText(String.valueOf(count));
            this.countNameView.setText(R.string.following);
        }
    }
}
