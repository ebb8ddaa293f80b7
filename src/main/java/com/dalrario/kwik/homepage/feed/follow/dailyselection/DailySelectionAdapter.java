/*
 * Supplies the daily-selection grid: each item view is inflated from the daily_selection_item
 * layout and bound by a new DailySelectionItemHolder, while BaseRecyclerAdapter holds and manages
 * the data list.
 */
package com.dalrario.kwik.homepage.feed.follow.dailyselection;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.response.DailySelectionItem;
import com.dalrario.util.ViewUtils;

public class DailySelectionAdapter extends BaseRecyclerAdapter<DailySelectionItem> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.daily_selection_item);
    }

    /**
     * This override supplies the holder for each created view, and every view type gets the same
     * holder class.
     */
    @Override
    protected BaseViewHolder<DailySelectionItem> setPendingPosition(int viewType) {
        return new DailySelectionItemHolder();
    }
}
