/*
 * Gives the join button a left-to-right gradient background from color_ff6600 to color_ff8800. The
 * view is cached once in onViewBound. A new drawable is built and set on every bind, and the
 * feed's data is not used.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class JoinButtonBackgroundPresenter extends BaseViewHolder<Feed> {
    // 圆角
    private static final int cornerRadius = DensityUtils.dpToPx(28);
    private View backgroundView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backgroundView = getView();
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        // The first two radius arguments are 0 and the last two are 28dp, so only the corners
        // those last two arguments stand for are rounded.
        backgroundView.setBackgroundDrawable(DesignDrawables.gradientCorners(
                new int[]{ResourceUtils.getColor(R.color.color_ff6600),
                        ResourceUtils.getColor(R.color.color_ff8800)},
                0, 0, cornerRadius, cornerRadius,
                GradientDrawable.Orientation.LEFT_RIGHT));
    }
}
