/*
 * Shows a post's view count, short-formatted by NumberFormatter, in a badge next to a white-tinted
 * view icon.
 */
package com.dalrario.kwik.profile.post;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;
import com.dalrario.util.NumberFormatter;

public class PostPlayCountPresenter extends BaseViewHolder<Feed> {
    private TextView badgeView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.badgeView = (TextView) findView(R.id.tv_post_badge);
        // The icon is set once when the view is bound, because it is the same for every post that
        // this recycled row shows.
        this.badgeView.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_universal_view, R.color.color_ffffff), null, null, null);
    }

    @Override
    protected void onModelBound(Feed feed, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(feed, params);
        // The count is formatted again on every bind, so a recycled row shows the new post's
        // value.
        this.badgeView.setText(NumberFormatter.formatCount(FeedUtils.getViewCount(feed)));
    }
}
