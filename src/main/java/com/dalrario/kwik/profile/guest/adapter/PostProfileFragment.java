/*
 * Feed adapter that keeps the parent's row view creation and binds each row with the post
 * package's FeedItemPresenter instead of the guest one.
 */
package com.dalrario.kwik.profile.guest.adapter;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.ProfileFeedAdapter;
import com.dalrario.kwik.profile.post.FeedItemPresenter;

public class PostProfileFragment extends ProfileFeedAdapter {
    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        return new FeedItemPresenter();
    }
}
