/*
 * Shows the feed mark icon on the bound image view for non-ad feeds and hides it for ads.
 */
package com.dalrario.kwik.detail.presenter2;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.util.ResourceUtils;

public class FeedMarkPresenter extends DetailPresenter {
    private ImageView markView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // The bound view itself must be an ImageView; the cast throws otherwise.
        markView = (ImageView) getView();
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // Both branches set visibility, so the state from an earlier bind never carries over.
        if (model.isAd()) {
            markView.setVisibility(View.GONE);
        } else {
            markView.setVisibility(View.VISIBLE);
            markView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
        }
    }
}
