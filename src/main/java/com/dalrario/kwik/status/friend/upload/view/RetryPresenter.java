package com.dalrario.kwik.status.friend.upload.view;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.item.StatusTask;
import com.dalrario.kwik.status.manager.StatusManager;

/**
 * Retry button for an upload row. It is visible only for failed uploads and hands the task back to
 * the status manager.
 */
public class RetryPresenter extends BaseViewHolder<StatusTask> {
    private ImageView retryIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        retryIcon = (ImageView) findView(R.id.retry_icon);
        retryIcon.setImageDrawable(
                DesignDrawables.selectableStateNoPress(
                        R.drawable.ic_universal_refresh,
                        R.color.color_000000_alpha_54,
                        R.color.color_000000_alpha_38,
                        false
                )
        );
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        // Rebound per item because holders are recycled, so the retry always targets the row's
        // current task.
        retryIcon.setOnClickListener(v -> RetryPresenter.this.onRetryClick(item, v));

        // state 1: upload failed
        if (item.state == 1) {
            retryIcon.setVisibility(View.VISIBLE);
        } else {
            retryIcon.setVisibility(View.GONE);
        }
    }

    private void onRetryClick(final StatusTask item, View v) {
        retryUpload(item);
    }

    void retryUpload(StatusTask item) {
        StatusManager.getInstance().retry(item);
    }
}
