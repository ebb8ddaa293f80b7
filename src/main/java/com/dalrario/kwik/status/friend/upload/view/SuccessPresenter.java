package com.dalrario.kwik.status.friend.upload.view;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.item.StatusTask;

/**
 * Check mark shown only for uploads in state 0. It is hidden otherwise so recycled rows don't keep
 * it.
 */
public class SuccessPresenter extends BaseViewHolder<StatusTask> {
    private ImageView successIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        successIcon = (ImageView) findView(R.id.success_icon);
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        // state 0: upload succeeded
        if (item.state == 0) {
            successIcon.setVisibility(View.VISIBLE);
        } else {
            successIcon.setVisibility(View.GONE);
        }
    }
}
