/*
 * Shows a bound User's avatar and opens that user's profile on tap. The User is kept in a field,
 * so the click handler, attached once, reads the last bound user.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.util.view.ViewClickBinder;

/**
 * 用户头像holder
 */

public class UserAvatarViewHolder extends BaseViewHolder<User> {
    private KwaiBindableImageView avatarView;
    private User user;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = findView(R.id.iv_comment_avatar);
    }

    @Override
    protected void onModelBound(User model, ItemBindParams params) {
        super.onModelBound(model, params);

        // This is assigned on every bind before the one-time listener check, so a recycled holder
        // opens the newly bound user.
        user = model;
        if (!isModelBound()) {
            ViewClickBinder.bindClick(avatarView, x -> onAvatarClick(x));
        }
        avatarView.setUserAvatar(user, 60);
    }

    private void onAvatarClick(Object object) {
        openProfile();
    }

    void openProfile() {
        // The held User is converted to a QUser for the profile module's intent. user is null
        // until the first bind.
        final Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(FollowStateHelper.toQUser(user));
        getAndroidContext().startActivity(intent);
    }
}
