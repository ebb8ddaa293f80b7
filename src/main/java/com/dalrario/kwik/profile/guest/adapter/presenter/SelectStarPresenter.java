/*
 * Shows a selected-star image on rows whose feed FeedUtils marks as a top video. The presenter's
 * own view is the ImageView.
 */
package com.dalrario.kwik.profile.guest.adapter.presenter;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;

public class SelectStarPresenter extends BaseViewHolder<Feed> {

    private ImageView starView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        starView = (ImageView) getView();
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        // Visibility is set in both branches because row views are reused, so a star shown for one
        // feed has to be hidden again for a feed without it.
        if (FeedUtils.isTopVideo(model)) {
            starView.setImageResource(R.drawable.img_evaluation_star_select);
            starView.setVisibility(View.VISIBLE);
        } else {
            starView.setVisibility(View.GONE);
        }
    }
}
