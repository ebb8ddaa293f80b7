package com.dalrario.kwik.status.friend.upload.view;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.item.StatusTask;

import java.io.File;

/**
 * Shows the upload's cover image from a local file path.
 */
public class PostImagePresenter extends BaseViewHolder<StatusTask> {
    private KwaiImageView image;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        image = (KwaiImageView) findView(R.id.icon);
    }

    @Override
    protected void onModelBound(final StatusTask item, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(item, params);

        // coverPath must not be null: new File(null) throws a NullPointerException before any
        // image loads.
        image.setImageUri(UriUtil.getUriForFile(new File(item.coverPath)));
    }
}
