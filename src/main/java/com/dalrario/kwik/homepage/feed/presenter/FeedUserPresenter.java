/*
 * Fills a feed item's author row: the name, an avatar with a grade ring, and a follow button.
 * Tapping the name or the avatar logs the click and opens the author's profile. The follow button
 * starts a FollowController, with this presenter receiving its callbacks. The button's label and
 * color come from the follow state held on the model's user. That state is re-read on each bind
 * and after a UserUpdateEvent for the same user id, and the event also copies the new state into
 * the model. The EventBus subscription runs from onViewBound to onUnbind.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.event.UserUpdateEvent;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedUserPresenter extends BaseViewHolder<Feed> implements FollowController.FollowCallback {
    private TextView nameView;
    private TextView followView;
    private KwaiImageView avatarView;
    private TextView nameDotView;

    public FeedUserPresenter() {
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The guard keeps a repeated onViewBound from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.nameView = (TextView)this.findView(R.id.feed_name);
        this.avatarView = (KwaiImageView)this.findView(R.id.avatar);
        this.followView = (TextView)this.findView(R.id.feed_follow_text);
        this.nameDotView = (TextView)this.findView(R.id.feed_name_dot);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);
        // The name and its color are reset on every bind, so a recycled view shows the current
        // author and not the previous one.
        this.nameView.setText(this.getModel().mUser.mName);
        this.nameView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
        this.nameView.setOnClickListener((v) -> {
            this.onNameClicked(v);
        });
        this.followView.setOnClickListener((v) -> {
            this.onFollowClicked(v);
        });
        // The avatar is requested at size 90; the grade ring is added after all other setup, at
        // the end of the bind.
        this.avatarView.setUserAvatar(this.getModel().mUser, 90);
        this.avatarView.setOnClickListener((v) -> {
            this.onAvatarClicked(v);
        });
        this.refreshFollowState();
        // For the signed-in user's own feed, the follow button and the dot beside the name are
        // hidden. refreshFollowState still sets their text first.
        if (this.isSelf()) {
            this.nameDotView.setVisibility(View.GONE);
            this.followView.setVisibility(View.GONE);
        } else {
            this.nameDotView.setVisibility(View.VISIBLE);
            this.followView.setVisibility(View.VISIBLE);
        }

        AvatarRingUtil.addAvatarRing(this.avatarView, feed.mUser.mGrade);
    }

    private void onNameClicked(View view) {
        this.openProfile();
    }

    private void onFollowClicked(View view) {
        this.startFollowOperation();
    }

    private void onAvatarClicked(View view) {
        this.openProfile();
    }

    void openProfile() {
        FeedLogger.logProfileClick(this.getPosition(), this.getModel());
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(FollowStateHelper.toQUser(this.getModel().mUser));
        // The profile is started from the fragment held by getContext2(), not from the current
        // activity.
        this.getContext2().getFragment().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdateEvent event) {
        // Only updates for this item's author are applied. The checks run in order, so a null
        // event or a null user is skipped before any id is compared.
        if (event != null && event.user != null && event.user.mId.equals(this.getModel().mUser.mId)) {
            // The new follow state is copied into the bound model's user. Later rebinds of the
            // same feed therefore show it without another event.
            FollowStateHelper.copyFollowState(this.getModel().mUser, event.user);
            this.refreshFollowState();
        }
    }

    protected void refreshFollowState() {
        // A pending follow request counts as following here, so it shows the same "following"
        // label.
        if (FollowStateHelper.hasFollowOrPending(this.getModel())) {
            this.showFollowingButton();
        } else {
            this.showFollowButton();
        }

    }

    private void showFollowButton() {
        // The follow label is built from the localized string with a literal "+" in front.
        this.followView.setText("+" + ResourceUtils.getString(R.string.follow));
        this.followView.setTextColor(ColorStateLists.getColorStateList(R.color.color_ff8000));
    }

    private void showFollowingButton() {
        this.followView.setText(ResourceUtils.getString(R.string.following));
        this.followView.setTextColor(ColorStateLists.getColorStateList(R.color.color_000000_alpha_54));
    }

    /**
     * Each tap makes a new FollowController with this presenter as its listener. The callbacks
     * below only log, so the button label changes only through refreshFollowState.
     */
    void startFollowOperation() {
        QUser quser = FollowStateHelper.toQUser(this.getModel().mUser);
        FollowController operator = new FollowController((HostActivity)this.getActivity(), quser);
        operator.setListener(this);
        operator.follow();
    }

    protected int getPosition() {
        // Extra slot 1 is cast to Integer and unboxed, so a missing extra throws a
        // NullPointerException here.
        return (Integer)this.getExtra(1);
    }

    private boolean isSelf() {
        // The user is the signed-in user when Me.get() equals the QUser built from the feed's
        // author.
        return Me.get().equals(FollowStateHelper.toQUser(this.getModel().mUser));
    }

    @Override
    public void onFollowed(QUser user) {
        FeedLogger.logFollowClick(this.getPosition(), this.getModel());
    }

    @Override
    public void onUnfollowed(QUser user) {
        FeedLogger.logUnfollowClick(this.getPosition(), this.getModel());
    }
}
