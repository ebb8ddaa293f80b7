/*
 * Shows a picture mark on grid items whose video VideoFiles.isFromDownloadDir reports true, and
 * hides it for all others.
 */
package com.dalrario.kwik.profile.download.item;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.util.ResourceUtils;

public class ImageTypePresenter extends DownloadItemHolder {
    private ImageView typeIcon;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        typeIcon = findView(R.id.tv_download_image_type);
    }

    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        if (VideoFiles.isFromDownloadDir(model.video)) {
            typeIcon.setVisibility(View.VISIBLE);
            // The drawable is set again on every bind in which the icon is visible.
            typeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
        } else {
            typeIcon.setVisibility(View.INVISIBLE);
        }
    }
}
