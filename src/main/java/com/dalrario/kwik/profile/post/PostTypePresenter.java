/*
 * Marks image-set posts with a picture icon and clears the mark on every other post.
 */
package com.dalrario.kwik.profile.post;

import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.util.ResourceUtils;

public class PostTypePresenter extends BaseViewHolder<Feed> {
    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        // The drawable is cleared in the else branch, otherwise a recycled row would keep the mark
        // from an earlier image-set post.
        if (FeedUtils.isImageSet(feed)) {
            ((ImageView) getView()).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
        } else {
            ((ImageView) getView()).setImageDrawable(null);
        }
    }
}
