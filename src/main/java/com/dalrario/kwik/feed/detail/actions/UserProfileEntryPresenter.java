/*
 * Makes the user-info container in the detail page open the author's profile when clicked. It logs
 * the click through the feed logger when one is available.
 */
package com.dalrario.kwik.feed.detail.actions;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

public class UserProfileEntryPresenter extends FeedPlayerPresenter {

    private View userContainer;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        userContainer = findView(R.id.dummy_user_container);
    }

    @Override
    protected void onModelBound(FeedWrapper model, PlayerContext context) {
        super.onModelBound(model, context);
        // The background and click listener are set again on every bind. The click handler reads
        // getModel() at click time, so it always opens the currently bound author.
        Drawable drawable = DesignDrawables.colorStates(R.color.color_ffffff, 0);
        userContainer.setBackground(drawable);
        userContainer.setOnClickListener(this::onUserContainerClick);
    }

    private void onUserContainerClick(View view) {
        openUserProfile();
    }

    void openUserProfile() {
        // The feed's user is converted by FollowStateHelper into the type the profile module's
        // intent builder takes.
        getAndroidContext().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent
                (FollowStateHelper.toQUser(getModel().feed.mUser)));
        if (buildPlayParams() != null) {
            buildPlayParams().logProfileClick();
        }
    }
}
