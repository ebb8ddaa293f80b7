/*
 * Feed adapter for album-style profile rows. Each row is inflated from list_item_album_profile,
 * and the guest FeedItemPresenter in this package binds its cover, like badge, type and star views
 * and opens the detail screen on tap.
 */
package com.dalrario.kwik.profile.guest.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.ProfileFeedAdapter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.guest.adapter.presenter.FeedItemPresenter;
import com.dalrario.util.ViewUtils;

public class AlbumProfileFragment extends ProfileFeedAdapter {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_album_profile);
    }

    @Override
    protected BaseViewHolder<Feed> setPendingPosition(int viewType) {
        return new FeedItemPresenter();
    }
}
