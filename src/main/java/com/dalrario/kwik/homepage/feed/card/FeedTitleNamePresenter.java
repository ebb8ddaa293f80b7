/*
 * Fills the item's title and author-name text views from the bound feed, passing the title through
 * MentionTextUtil.stripMentions first.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.MentionTextUtil;

public class FeedTitleNamePresenter extends BaseViewHolder<Feed> {
    private TextView titleView;
    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) findView(R.id.title);
        nameView = (TextView) findView(R.id.name);
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        // Requires feed.mPhoto and feed.mUser to be non-null, since both are read without a check.
        super.onModelBound(feed, params);
        String title = MentionTextUtil.stripMentions(feed.mPhoto.mTitle);
        // A null or empty result is turned into "" before it reaches setText.
        title = TextUtils.isEmpty(title) ? "" : title;
        titleView.setText(title);
        nameView.setText(feed.mUser.mName);
    }
}
