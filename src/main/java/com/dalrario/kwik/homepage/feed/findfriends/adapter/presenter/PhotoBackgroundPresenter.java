/*
 * Gives the friend card's mark view a rounded-rectangle background from
 * DesignDrawables.strokedRoundRect. The call passes color_ffffff, two zeros and the 3.5dp radius
 * twice. The view is cached once in onViewBound, and the same feed-independent drawable is rebuilt
 * and applied on every bind.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;

/**
 * @说明 卡片背景
 */
public class PhotoBackgroundPresenter extends BaseViewHolder<Feed> {
    // 圆角大小
    private static final int cornerRadius = DensityUtils.dpToPx(3.5f);
    private View backgroundView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        backgroundView = getView();
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        backgroundView
                .setBackgroundDrawable(DesignDrawables.strokedRoundRect(R.color.color_ffffff,0,0, cornerRadius, cornerRadius));
    }
}
