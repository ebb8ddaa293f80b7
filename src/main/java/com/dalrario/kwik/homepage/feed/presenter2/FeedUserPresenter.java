/*
 * Binds the author row of a feed item: name, avatar with a grade ring, and a follow button whose
 * text and colour reflect the follow state. Tapping the name or the avatar logs the click and
 * opens the author's profile from the hosting fragment. Tapping the follow button runs a
 * FollowController with this holder as its callback, and that callback logs follows and unfollows.
 * The holder subscribes to the default EventBus when its view is bound and unsubscribes on
 * destroy. A UserResult event for the same user id copies the new follow state into the model's
 * user and redraws the button. The dot and the follow button are hidden on the current user's own
 * feed.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.useroperator.follow.FollowController;
import com.dalrario.kwik.util.AvatarRingUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedUserPresenter extends BaseViewHolder<Feed> implements FollowController.FollowCallback {
    private TextView nameView;
    private KwaiImageView avatarView;
    private TextView followView;
    private TextView nameDotView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onViewBound harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        nameView = (TextView) findView(R.id.feed_name);
        avatarView = (KwaiImageView) findView(R.id.avatar);
        followView = (TextView) findView(R.id.feed_follow_text);
        nameDotView = (TextView) findView(R.id.feed_name_dot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);

        nameView.setText(getModel().mUser.mName);
        nameView.setOnClickListener(v -> onNameClick(v));

        followView.setOnClickListener(v -> onFollowClick(v));

        avatarView.setUserAvatar(getModel().mUser, 90);
        avatarView.setOnClickListener(v -> onAvatarClick(v));

        // Runs on every bind so a recycled holder does not show the previous author's follow
        // state.
        refreshFollowState();

        if (isSelfFeed()) {
            nameDotView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        } else {
            nameDotView.setVisibility(View.VISIBLE);
            followView.setVisibility(View.VISIBLE);
        }

        AvatarRingUtil.addAvatarRing(avatarView, feed.mUser.mGrade);

        ((ConstraintLayout.LayoutParams) nameView.getLayoutParams()).matchConstraintMaxWidth = getCoverWidth();
        // The layout params were changed in place, which does not by itself trigger a new layout.
        // This call applies the name's max width, which is 40% of the display width, for example
        // 432 px on a 1080 px display.
        nameView.requestLayout();
    }

    private void onNameClick(View view) {
        openProfile();
    }

    private void onFollowClick(View view) {
        showFollowDialog();
    }

    private void onAvatarClick(View view) {
        openProfile();
    }

    void openProfile() {
        FeedLogger.logProfileClick(getPosition(), getModel());

        getContext2().getFragment()
                .startActivity(ModuleLoader.getModule(ProfileModuleBridge.class)
                .buildProfileIntent(FollowStateHelper.toQUser(getModel().mUser)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        if (event != null && event.user != null && event.user.mId.equals(getModel().mUser.mId)) {
            // The state is copied into the model's user so that later rebinds and
            // isSelfFeed-independent checks see the updated state, not just the button.
            FollowStateHelper.copyFollowState(getModel().mUser, event.user);
            refreshFollowState();
        }
    }

    protected void refreshFollowState() {
        // A pending follow request is shown the same way as an accepted follow.
        if (FollowStateHelper.hasFollowOrPending(getModel())) {
            showFollowingButton();
        } else {
            showFollowButton();
        }
    }

    private void showFollowButton() {
        // The follow label is prefixed with "+" and coloured with the accent colour; the following
        // label has no prefix and uses a dimmed black.
        followView.setText("+" + ResourceUtils.getFormattedString(R.string.follow));
        followView.setTextColor(ColorStateLists.getColorStateList(R.color.color_ff2453));
    }

    private void showFollowingButton() {
        followView.setText(ResourceUtils.getFormattedString(R.string.following));
        followView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
    }

    void showFollowDialog() {
        QUser user = FollowStateHelper.toQUser(getModel().mUser);

        // A new controller is created for each tap. Passing this as the listener routes the result
        // to onFollowed or onUnfollowed, which log with the item position.
        FollowController controller = new FollowController((HostActivity) getActivity(), user);
        controller.setListener(this);
        controller.follow();
    }

    protected int getPosition() {
        // Extra 1 holds the item's adapter position, and is unboxed from Integer.
        return (Integer) getExtra(1);
    }

    private boolean isSelfFeed() {
        // Relies on QUser equality between the signed-in user and a QUser built from the feed
        // author.
        return Me.getCurrentUser().equals(FollowStateHelper.toQUser(getModel().mUser));
    }

    @Override
    public void onFollowed(QUser user) {
        FeedLogger.logFollowClick(getPosition(), getModel());
    }

    @Override
    public void onUnfollowed(QUser user) {
        FeedLogger.logUnfollowClick(getPosition(), getModel());
    }

    private int getCoverWidth() {
        // Truncated to an int, so a 1080 px wide display gives 432.
        return (int) (ScreenUtils.getDisplayWidth() * 0.4F);
    }
}
