/*
 * Overlays a text label across the top of the item. The label is built the first time a feed is
 * bound and then reused, and later binds only update its text.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;

public class FeedLabelPresenter extends BaseViewHolder<Feed> {
    private TextView labelView;

    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);

        // Lazy creation keeps one label per presenter, where creating it on every bind would add
        // another TextView to the root each time. The root view must be a ViewGroup, and the
        // constraints take effect only if it is a ConstraintLayout.
        if (labelView == null) {
            labelView = new TextView(getAndroidContext());
            labelView.setBackgroundColor(ResourceUtils.getColor(R.color.color_e52556_alpha_87));
            labelView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));

            // The label is full width, wraps its height and is pinned to the parent's top, left
            // and right.
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params1.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params1.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

            ((ViewGroup) getView()).addView(labelView, params1);
        }

        // The text is refreshed on every bind, including the first, so a recycled view shows the
        // label of the feed bound now.
        labelView.setText(FeedUtils.getLabelText(feed));
    }
}
