/*
 * Loads the feed author's avatar into the item's root view, which must be a KwaiImageView, then
 * adds a ring based on the user's grade. A feed without a user returns before any change, so the
 * view keeps what it showed before.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.ImageCallerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.AvatarRingUtil;

public class FeedAvatarPresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);

        if (feed.mUser == null) {
            return;
        }

        KwaiImageView avatarView = (KwaiImageView) getView();

        // Visibility is only ever forced to VISIBLE here, so a view hidden earlier reappears once
        // a feed with a user is bound.
        if (avatarView.getVisibility() != View.VISIBLE) {
            avatarView.setVisibility(View.VISIBLE);
        }

        avatarView.setPlaceHolderImage(R.drawable.img_placeholder_avatar);

        ImageCallerContext callerContext = ImageCallerContext.newBuilder().build();
        ImageRequest[] requests = ImageRequests.createAvatarRequests(feed.mUser, 60);
        // With no requests the controller is cleared to null. Otherwise the view's current
        // controller is passed as the old one so Fresco can reuse it on recycled views, and the
        // requests are tried in array order until one is available.
        avatarView.setController(requests.length > 0 ?
                Fresco.newDraweeControllerBuilder().setCallerContext(callerContext)
                        .setOldController(avatarView.getController())
                        .setFirstAvailableImageRequests(requests, false)
                        .build() :
                null);

        AvatarRingUtil.addAvatarRing(avatarView, feed.mUser.mGrade);
    }
}
