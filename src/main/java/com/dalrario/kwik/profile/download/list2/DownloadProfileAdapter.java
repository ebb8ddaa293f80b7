/*
 * Adapter for the download list. The type field of each item picks its row: type 1 becomes a plain
 * TextView bound by TextPresenter. Type 2 is inflated from list_item_download_profile and bound by
 * DownloadPresenterSet. Item ids come from each item's hashCode, with stable ids turned on.
 */
package com.dalrario.kwik.profile.download.list2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.item.DownloadPresenterSet;
import com.dalrario.kwik.profile.download.item.TextPresenter;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.util.ViewUtils;

public class DownloadProfileAdapter extends BaseRecyclerAdapter<DownloadItem> {
    public DownloadProfileAdapter() {
        setHasStableIds(true);
    }

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TextView(parent.getContext());
            case 2:
                return ViewUtils.inflateView(parent, R.layout.list_item_download_profile);
            default:
                // Any type other than 1 or 2 gets no view and no holder.
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).type;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids, two items whose hashCode values are equal produce the same id.
        return getItems().get(position).hashCode();
    }

    @Override
    protected BaseViewHolder setPendingPosition(int viewType) {
        switch (viewType) {
            case 1:
                return new TextPresenter();
            case 2:
                return new DownloadPresenterSet();
            default:
                return null;
        }
    }
}
