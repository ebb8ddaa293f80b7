/*
 * Supplies the daily recommendation grid's cells: each one inflates list_item_daily_recommend and
 * is bound by a new DailyRecommendViewHolder.
 */
package com.dalrario.kwik.search.g.b.dailyrecommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

public class DailyRecommendAdapter extends BaseRecyclerAdapter<DailySelectionItem> {

    @Override
    protected View createView(ViewGroup containerView, int viewType) {
        return ViewUtils.inflateView(containerView, R.layout.list_item_daily_recommend);
    }

    @Override
    protected BaseViewHolder<DailySelectionItem> setPendingPosition(int i) {
        // The position argument is ignored. Each call returns a fresh holder of the one type.
        return new DailyRecommendViewHolder();
    }
}
