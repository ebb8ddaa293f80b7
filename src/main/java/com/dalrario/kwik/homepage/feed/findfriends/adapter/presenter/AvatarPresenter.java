/*
 * Shows the feed author's avatar in a KwaiImageView and opens that user's profile when it is
 * tapped. onViewBound caches the view once, and onModelBound runs on every bind. When there is no
 * user it clears the image and the click handler. Otherwise it builds a Fresco controller from the
 * avatar requests, adds a ring for the user's grade and sets a click listener. The listener builds
 * a profile intent through ProfileModuleBridge and starts it from the host activity.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.content.Intent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.GuestProfileIntentParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.util.AvatarRingUtil;

public class AvatarPresenter extends BaseViewHolder<Feed> {
    private KwaiImageView avatarView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = (KwaiImageView) getView();
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        // Without a user, the view keeps its visibility, while the image and click listener from
        // any earlier bind are cleared.
        if (feed.mUser == null) {
            avatarView.setController(null);
            avatarView.setOnClickListener(null);
            return;
        }
        // A view that was hidden elsewhere becomes visible again once the feed has a user.
        if (avatarView.getVisibility() != View.VISIBLE) {
            avatarView.setVisibility(View.VISIBLE);
        }

        avatarView.setPlaceHolderImage(R.drawable.img_placeholder_avatar);
        ImageCallerContext imageCallerContext = ImageCallerContext.newBuilder()
                .build();

        // Fresco tries these requests in list order and uses the first that succeeds. Passing the
        // old controller lets Fresco reuse it for the recycled view.
        ImageRequest[] avatarRequests = ImageRequests.createAvatarRequests(feed.mUser, 60);
        // With no requests the controller stays null, so setController drops the image from any
        // earlier bind.
        AbstractDraweeController abstractDraweeController = null;
        if (avatarRequests.length > 0) {
            abstractDraweeController = Fresco.newDraweeControllerBuilder()
                    .setCallerContext(imageCallerContext)
                    .setOldController(avatarView.getController())
                    .setFirstAvailableImageRequests(avatarRequests, false)
                    .build();
        }
        avatarView.setController(abstractDraweeController);
        AvatarRingUtil.addAvatarRing(avatarView, feed.mUser.mGrade);
        avatarView.setOnClickListener(view -> openProfile(feed, view));
    }

    /**
     * Receives the feed captured when the listener was set. Each bind replaces the listener, so a
     * tap always opens the user of the current bind. The source tag is fixed for this entry point.
     */
    private void openProfile(Feed feed, View view) {
        GuestProfileIntentParams paramsBuilder = new GuestProfileIntentParams();
        paramsBuilder.user = FollowStateHelper.toQUser(feed.mUser);
        paramsBuilder.source = "reedit";
        Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class)
                .buildProfileIntent(paramsBuilder);
        getActivity().startActivity(intent);
    }
}
