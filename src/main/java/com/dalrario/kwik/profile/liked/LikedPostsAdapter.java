/*
 * Shows every row of the liked-posts list with a feed presenter, whatever the view type, so this
 * list never has a draft row.
 */
package com.dalrario.kwik.profile.liked;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.ProfileFeedAdapter;
import com.dalrario.kwik.profile.post.FeedItemPresenter;

class LikedPostsAdapter extends ProfileFeedAdapter {
    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        return new FeedItemPresenter();
    }
}
