/*
 * Recycler adapter for followed tags. Every row, whatever its view type, inflates the item_follow
 * layout and is bound by a new TagItemPresenter.
 */
package com.dalrario.kwik.follow.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.follow.tag.presenter.TagItemPresenter;
import com.dalrario.util.ViewUtils;

public class TagAdapter extends BaseRecyclerAdapter<TagFollowItem> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.item_follow);
    }

    /**
     * viewType is ignored and each call returns a fresh presenter, so all rows share one kind of
     * binding.
     */
    @Override
    protected BaseViewHolder<TagFollowItem> setPendingPosition(int viewType) {
        return new TagItemPresenter();
    }
}
