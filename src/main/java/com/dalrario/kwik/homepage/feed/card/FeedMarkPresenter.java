/*
 * Shows a picture mark when the feed is an image set and hides it otherwise. The item's root view
 * is the mark itself, cast to ImageView once in onViewBound.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

public class FeedMarkPresenter extends BaseViewHolder<Feed> {
    private ImageView markIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        markIcon = (ImageView) getView();
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);

        if (FeedUtils.isImageSet(feed)) {
            markIcon.setVisibility(View.VISIBLE);
            // The drawable is fetched again on each bind, and GONE in the other branch keeps a
            // recycled view from showing a stale mark.
            markIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
        } else {
            markIcon.setVisibility(View.GONE);
        }
    }
}
