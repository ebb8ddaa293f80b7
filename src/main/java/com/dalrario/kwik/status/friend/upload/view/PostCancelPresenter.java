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
 * Cancel button for an upload row. It is shown only for failed uploads, and tapping it drops the
 * task from the status manager.
 */
public class PostCancelPresenter extends BaseViewHolder<StatusTask> {
    private ImageView cancelIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        cancelIcon = (ImageView) findView(R.id.cancel_icon);
        cancelIcon.setImageDrawable(
                DesignDrawables.selectableStateNoPress(
                        R.drawable.ic_titlebar_close,
                        R.color.color_000000_alpha_54,
                        R.color.color_000000_alpha_38,
                        false
                )
        );
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        // Set on every bind because recycled holders get a new item, and the click must act on the
        // item currently shown, not an earlier one.
        cancelIcon.setOnClickListener(v -> PostCancelPresenter.this.onCancelClick(item, v));

        // state 1: upload failed
        if (item.state == 1) {
            cancelIcon.setVisibility(View.VISIBLE);
        } else {
            cancelIcon.setVisibility(View.GONE);
        }
    }

    private void onCancelClick(final StatusTask item, View v) {
        cancelUpload(item);
    }

    void cancelUpload(StatusTask item) {
        // Removes the task itself; the panel refreshes when the manager notifies its listeners.
        StatusManager.getInstance().remove(item);
    }
}
