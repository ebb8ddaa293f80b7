/*
 * Shows a single-feed list for one tag: the adapter gets the tag_id argument as extra 1, and the
 * ringtone state store is reset whenever the fragment becomes visible.
 */
package com.dalrario.kwik.homepage.feed.single.tag;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.homepage.feed.player.SingleFeedFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ringtone.state.RingtoneStateStore;

public class TagFeedFragment extends SingleFeedFragment {
    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        FeedListAdapter feedListAdapter = new FeedListAdapter(getPageType(), this.playBridge);
        // getArguments() must be non-null here; a Bundle without tag_id yields 0.
        feedListAdapter.putExtra(1, Integer.valueOf(getArguments().getInt("tag_id")));
        return feedListAdapter;
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean initial) {
        super.onVisibilityChanged(visible, initial);
        if (visible)
            RingtoneStateStore.getInstance().reset();
    }
}
