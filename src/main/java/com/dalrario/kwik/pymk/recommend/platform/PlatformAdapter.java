/*
 * Adapter for a list of Platform entries. Every row, whatever its view type, inflates
 * platform_layout and is bound by one PlatformViewHolder presenter registered at id 0.
 */
package com.dalrario.kwik.pymk.recommend.platform;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.model.Platform;
import com.dalrario.util.ViewUtils;

public class PlatformAdapter extends BaseRecyclerAdapter<Platform>{

    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.platform_layout);
    }

    @Override
    protected BaseViewHolder<Platform> setPendingPosition(int viewType) {
        // A new holder and presenter are made for each created view, so rows share no presenter
        // state.
        BaseViewHolder<Platform> viewHolder = new BaseViewHolder<>();
        viewHolder.addPresenter(0, new PlatformViewHolder());
        return viewHolder;
    }
}
