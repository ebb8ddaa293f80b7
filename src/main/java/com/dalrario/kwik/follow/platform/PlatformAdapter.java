/*
 * Adapter for platform rows: each row inflates platform_layout and gets a holder whose only child,
 * at index 0, is a PlatformPresenter that binds the ViewItem.
 */
package com.dalrario.kwik.follow.platform;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.model.ViewItem;
import com.dalrario.util.ViewUtils;

public class PlatformAdapter extends BaseRecyclerAdapter<ViewItem> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.platform_layout);
    }

    /**
     * A fresh holder is built on each call, so each row gets its own presenter, which does the
     * binding.
     */
    @Override
    protected BaseViewHolder<ViewItem> setPendingPosition(int pos) {
        BaseViewHolder<ViewItem> holder = new BaseViewHolder<>();
        holder.addChild(0, new PlatformPresenter());
        return holder;
    }
}
