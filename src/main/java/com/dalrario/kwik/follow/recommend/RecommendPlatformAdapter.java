/*
 * Adapter for recommended-platform rows: each row inflates item_recommend_platform and gets a
 * holder with one RecommendPlatformPresenter child at index 0 that binds the ViewItem.
 */
package com.dalrario.kwik.follow.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.util.ViewUtils;

public class RecommendPlatformAdapter extends BaseRecyclerAdapter<ViewItem> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.item_recommend_platform);
    }

    /**
     * Called for each new holder; each one gets its own presenter instance, so rows share no
     * presenter state.
     */
    @Override
    protected BaseViewHolder<ViewItem> setPendingPosition(int pos) {
        BaseViewHolder<ViewItem> holder = new BaseViewHolder<>();
        holder.addChild(0, new RecommendPlatformPresenter());
        return holder;
    }
}
