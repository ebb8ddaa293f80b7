/*
 * Shows recommended tag groups, choosing for each item between a hashtag holder and a music-tag
 * holder, both inflated from one shared item layout.
 */
package com.dalrario.kwik.search.recommend.hashtag.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.FeedTagGroup;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

public class RecommendTagAdapter extends BaseRecyclerAdapter<FeedTagGroup> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.list_item_recommend_tag);
    }

    @Override
    protected BaseViewHolder<FeedTagGroup> setPendingPosition(int viewType) {
        // Type 1 gets the hashtag holder; every other type, which getItemViewType only returns as
        // 2, gets the music holder.
        if (viewType == 1) {
            return new TagViewHolder();
        }

        return new MusicTagViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Music groups return 2 and all others return 1, so the holder chosen follows isMusicTag.
        if(getItems().get(position).isMusicTag()) {
            return 2;
        }

        return 1;
    }
}
