/*
 * Shows the feed author's avatar with a ring and, when built with click enabled, opens the
 * author's profile on tap. The view is found in onViewBound, the listener is attached in
 * onBindFeed, and the image and ring are refreshed in onModelBound. openProfile starts the intent
 * the profile module builds from the author, then logs the click when play parameters exist.
 */
package com.dalrario.kwik.feed.detail2;

import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.util.AvatarRingUtil;

public class AvatarPresenter extends FeedPlayerPresenter {

    /**
     * Fixed at construction; when false, this presenter attaches no click listener to the avatar.
     */
    private final boolean enableAvatarClick;

    private KwaiImageView avatarView;

    public AvatarPresenter(boolean enableAvatarClick) {
        this.enableAvatarClick = enableAvatarClick;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = getView().findViewById(R.id.iv_user_avatar);
    }

    @Override
    protected void onBindFeed(FeedWrapper feedWrapper, PlayerContext context) {
        super.onBindFeed(feedWrapper, context);
        if (enableAvatarClick) {
            avatarView.setOnClickListener(this::onAvatarClick);
        }
    }

    private void onAvatarClick(View view) {
        openProfile();
    }

    @Override
    protected void onModelBound(FeedWrapper feedWrapper, PlayerContext context) {
        super.onModelBound(feedWrapper, context);
        avatarView.setUserAvatar(getModel().feed.mUser, 90);
        AvatarRingUtil.addAvatarRing(avatarView, feedWrapper.feed.mUser.mGrade);
    }

    void openProfile() {
        getAndroidContext().startActivity(
                ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(
                        FollowStateHelper.toQUser(getModel().feed.mUser)));
        // buildPlayParams can return null, in which case the profile still opens but no click is
        // logged.
        if (buildPlayParams() != null) {
            buildPlayParams().logProfileClick();
        }
    }
}
