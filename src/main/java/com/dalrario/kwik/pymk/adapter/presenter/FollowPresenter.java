/*
 * Drives the follow button on a user row. It paints the button for the model's follow status and
 * hides it on the signed-in user's own row. On tap it hands the user to a FollowController, whose
 * callbacks log the follow or unfollow. From view binding until onDestroy it listens on the
 * default EventBus. When a UserResult for the same user id arrives, it copies the new follow state
 * into the model and repaints the button.
 */
package com.dalrario.kwik.pymk.adapter.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.kwik.pymk.R;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends BaseViewHolder<QUser> implements FollowController.FollowCallback {
    private ImageView followButton;
    private PymkLogger listener;

    public FollowPresenter(PymkLogger listener) {
        this.listener = listener;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // onViewBound can run again for the same object, and EventBus throws when the same
        // subscriber registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.followButton = (ImageView) findView(R.id.follow_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(QUser model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        updateFollowState();
        this.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowPresenter.this.openOperator();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult userResult) {
        // Events are matched by user id, so each row reacts only to changes for its own user.
        if (userResult != null && userResult.user != null && userResult.user.mId.equals(getModel().getUserId())) {
            getModel().setFollowStatus(FollowStateHelper.getFollowState(userResult.user));
            updateFollowState();
        }
    }

    private void updateFollowState() {
        // The button is hidden on the signed-in user's own row and shown on all other rows.
        if (getModel().getUserId().equals(Me.get().getId())) {
            this.followButton.setVisibility(View.GONE);
        } else {
            this.followButton.setVisibility(View.VISIBLE);
        }
        // A followed user gets a light grey background with the following icon. Anyone else gets a
        // blue background with a white follow icon. Both use 4 dp corners.
        if (getModel().isFollowing()) {
            ProfileViewHelper.setRoundedBackground(this.followButton, R.color.color_f5f5f5, DensityUtils.dpToPx(4.0f));
            ProfileViewHelper.setIconDrawable(this.followButton, R.drawable.ic_community_following);
            return;
        }
        ProfileViewHelper.setRoundedBackground(this.followButton, R.color.color_177fe2, DensityUtils.dpToPx(4.0f));
        ProfileViewHelper.setWhiteIconDrawable(this.followButton, R.drawable.ic_community_follow);
    }

    void openOperator() {
        // The cast requires the hosting activity to be a HostActivity.
        FollowController operator = new FollowController((HostActivity) getActivity(), getModel());
        operator.setListener(this);
        operator.follow();
    }

    @Override
    public void onFollowed(QUser user) {
        // These callbacks only log; the button is repainted in onEvent when a matching UserResult
        // arrives.
        this.listener.logUserFollow(user, true);
    }

    @Override
    public void onUnfollowed(QUser user) {
        this.listener.logUserFollow(user, false);
    }
}
