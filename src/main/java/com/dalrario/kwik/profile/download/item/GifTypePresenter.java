/*
 * Shows or hides the GIF label on a grid item, using VideoFiles.isBitRateFlagged for the bound
 * video.
 */
package com.dalrario.kwik.profile.download.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.kwik.util.ResourceUtils;

public class GifTypePresenter extends DownloadItemHolder {
    private TextView gifLabel;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        gifLabel = findView(R.id.tv_download_gif_type);
    }

    @Override
    protected void onModelBound(DownloadItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // The rounded translucent background is built only while isModelBound() is false.
        if (!isModelBound()) {
            gifLabel.setBackground(DesignDrawables.roundRectFillResource(
                    R.color.color_ffffff_alpha_72,
                    ResourceUtils.getPixelSize(R.dimen.kwai_dimen_2dp)));
        }

        if (VideoFiles.isBitRateFlagged(model.video)) {
            gifLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout whether it is
            // shown or not.
            gifLabel.setVisibility(View.INVISIBLE);
        }
    }
}
