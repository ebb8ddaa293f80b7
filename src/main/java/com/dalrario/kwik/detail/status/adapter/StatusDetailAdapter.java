/*
 * Provides the views and holders for status detail pages. Each page view is inflated from the
 * item_status_detail layout. Each holder carries a single StatusDetailPresenterGroup, which
 * attaches the page's playback, cover, logging and preload presenters.
 */
package com.dalrario.kwik.detail.status.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.pager.DetailPageAdapter;
import com.dalrario.kwik.detail.status.view.StatusDetailPresenterGroup;
import com.dalrario.util.ViewUtils;

public class StatusDetailAdapter extends DetailPageAdapter {
    public StatusDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup container, int viewType) {
        return ViewUtils.inflateView(container, R.layout.item_status_detail);
    }

    @Override
    protected BaseViewHolder<DetailFeed> setPendingPosition(int viewType) {
        BaseViewHolder<DetailFeed> holder = new BaseViewHolder<>();
        holder.addChild(0, new StatusDetailPresenterGroup());
        return holder;
    }
}
