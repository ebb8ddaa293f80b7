/*
 * Shows a post's like count in a badge with a white-tinted like icon on its left. The icon is set
 * once in onViewBound. The count text is formatted and replaced on every model bind, so it depends
 * on onViewBound having already assigned likeCountView.
 */
package com.dalrario.kwik.profile.guest.adapter.presenter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;
import com.dalrario.util.NumberFormatter;

public class LikeBadgePresenter extends BaseViewHolder<Feed> {

    private TextView likeCountView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        likeCountView = (TextView) findView(R.id.tv_post_badge);
        Drawable likeDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_like_small,
                R.color.color_ffffff);
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        // FeedUtils supplies the raw like count, and NumberFormatter turns it into the badge text.
        String likeCounts = NumberFormatter.formatCount(FeedUtils.getLikeCount(model));
        likeCountView.setText(likeCounts);
    }
}
