/*
 * Shows the feed photo's title with mentions stripped, and blanks the view when the stripped title
 * is empty or exactly "...".
 */
package com.dalrario.kwik.homepage.feed.card;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.MentionTextUtil;

public class FeedTitlePresenter extends BaseViewHolder<Feed> {

    TextView titleView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleView = (TextView) getView().findViewById(R.id.title);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);

        updateTitle();
    }

    private void updateTitle() {
        String title = MentionTextUtil.stripMentions(getModel().mPhoto.mTitle);
        // The view is cleared explicitly, not left alone, so a title from an earlier bind of this
        // holder does not remain.
        if (TextUtils.isEmpty(title) || TextUtils.equals("...", title)) {
            titleView.setText("");
            return;
        }

        titleView.setText(title);
    }
}
