/*
 * Keeps a row's follow button in step with the user's follow state and starts follow actions from
 * the row. When the view is bound, the presenter registers itself on the default event bus and
 * finds the button. Each model bind then sets the button's visibility, click handler and look. A
 * click hands the model to a new follow controller with this presenter as callback, and the
 * callbacks log the outcome. Bus events for the same user id update the shared model and redraw,
 * and onDestroy unregisters from the bus.
 */
package com.dalrario.kwik.follow.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.log2.FollowActionLogger;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.follow.FollowIntentParams;
import com.dalrario.kwik.profile.ProfileViewHelper;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.useroperator.follow.FollowController.FollowCallback;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowButtonPresenter extends BaseViewHolder<QUser> implements FollowCallback {
    /**
     * Corner radius in pixels for the button background, resolved once for the whole class.
     */
    private static final int avatarRadius = ResourceUtils.getPixelSize(R.dimen.radius_4);
    private ImageView followButton;
    /**
     * Chooses the log names, and whether the mutual icon is decided by the model or by
     * isMutualFallback.
     */
    private boolean isFollowerList;
    private boolean isMutualFallback;

    public FollowButtonPresenter(boolean isFollowerList, boolean isMutualFallback) {
        this.isFollowerList = isFollowerList;
        this.isMutualFallback = isMutualFallback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Prevents a second registration, which the event bus rejects with an exception, if the
        // view is bound again for the same presenter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.followButton = (ImageView) getView().findViewById(R.id.iv_follow);
    }

    @Override
    protected void onModelBound(QUser user, ItemBindParams params) {
        super.onModelBound(user, params);
        // For one hard-coded user id, the model's followed flag is set to true before drawing;
        // this changes the shared model object, not only the display.
        if ("90041".equals(user.getUserId())) {
            user.setFollowed(true);
        }
        refreshFollowState();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Visibility and the click handler are set first, then the icon; the icon is drawn even when
     * the button is hidden.
     */
    private void refreshFollowState() {
        QUser model = getModel();
        updateSelfState(model);
        updateFollowButton(model);
    }

    private void updateSelfState(QUser user) {
        // The signed-in user's own row gets no button and no click handler; the listener is
        // cleared explicitly because rows are reused.
        if (user.getUserId().equals(Me.getInstance().getId())) {
            this.followButton.setVisibility(View.GONE);
            getView().setOnClickListener(null);
            return;
        }
        this.followButton.setVisibility(View.VISIBLE);
        getView().setOnClickListener(view -> onItemClick(view));
    }

    private void onItemClick(View view) {
        showFollowOperator();
    }

    private void updateFollowButton(QUser user) {
        int i;
        boolean isFollowing = user.isFollowing();
        // On a follower list, the model's followed flag picks the icon. Elsewhere,
        // isMutualFallback alone decides: if it is true, every followed row shows the mutual icon.
        boolean isFollowed = this.isFollowerList ? user.isFollowed() : this.isMutualFallback;
        // A following user gets the light background with the mutual or following icon; otherwise
        // the row gets the blue background and the white follow icon.
        if (isFollowing) {
            i = R.color.color_f5f5f5;
            ProfileViewHelper.setIconDrawable(this.followButton, isFollowed ? R.drawable.ic_community_follow_mutually : R.drawable.ic_community_following);
        } else {
            ProfileViewHelper.setWhiteIconDrawable(this.followButton, R.drawable.ic_community_follow);
            i = R.color.color_177fe2;
        }
        ProfileViewHelper.setRoundedBackground(this.followButton, i, avatarRadius);
    }

    void showFollowOperator() {
        // A new controller is made per click; the activity must be a HostActivity or the cast
        // fails.
        FollowController followController = new FollowController((HostActivity) getActivity(), getModel());
        followController.setListener(this);
        followController.follow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult userResult) {
        // Every row's presenter receives every event, so only an event whose user id matches this
        // row's model is applied; the null checks skip incomplete results.
        if (userResult != null && userResult.user != null && TextUtils.equals(userResult.user.mId, getModel().getUserId())) {
            // The helper derives the state from the event's user and stores it on the shared
            // model, so it stays when the row is rebound.
            getModel().setFollowStatus(FollowStateHelper.getFollowState(userResult.user));
            refreshFollowState();
        }
    }

    @Override
    public void onFollowed(QUser user) {
        // The log name depends on the list kind; the source field of the fragment's
        // "extra_follow_params" argument is passed as the logger's second argument.
        FollowActionLogger.reportFollowAction(this.isFollowerList ? "follower_list_follow" : "fans_list_follow", ((FollowIntentParams) getContext2().getFragment().getArguments().getParcelable("extra_follow_params")).source);
    }

    @Override
    public void onUnfollowed(QUser user) {
        // Mirrors onFollowed, with the unfollow log names.
        FollowActionLogger.reportUnfollowAction(this.isFollowerList ? "follower_list_unfollow" : "fans_list_unfollow", ((FollowIntentParams) getContext2().getFragment().getArguments().getParcelable("extra_follow_params")).source);
    }
}
