/*
 * Recycler adapter for PublishTask rows: every row inflates the post progress layout and is driven
 * by a PhotoPostPresenter. Both the view factory and the holder builder ignore the view type, so
 * all rows look alike.
 */
package com.dalrario.kwik.homepage.publish.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.card.PhotoPostPresenter;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.util.ViewUtils;

public class PublishProgressAdapter extends BaseRecyclerAdapter<PublishTask> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.post_progress_item);
    }

    @Override
    protected BaseViewHolder<PublishTask> setPendingPosition(int viewType) {
        // Each holder gets its own new presenter, attached as child 0.
        BaseViewHolder<PublishTask> viewHolder = new BaseViewHolder<>();
        viewHolder.addChild(0, new PhotoPostPresenter());
        return viewHolder;
    }
}
