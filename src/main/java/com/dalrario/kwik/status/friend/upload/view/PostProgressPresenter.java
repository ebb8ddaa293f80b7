package com.dalrario.kwik.status.friend.upload.view;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.widget.ProgressView;
import com.dalrario.kwik.status.item.StatusTask;

/**
 * Shows upload progress, but only for rows in state 2.
 */
public class PostProgressPresenter extends BaseViewHolder<StatusTask> {
    private ProgressView progressView;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        progressView = (ProgressView) findView(R.id.post_progress);
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        // state 2: uploading
        if (item.state == 2) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(item.progress);
        } else {
            // Hidden for every other state so a recycled row never keeps a stale bar.
            progressView.setVisibility(View.GONE);
        }
    }
}
