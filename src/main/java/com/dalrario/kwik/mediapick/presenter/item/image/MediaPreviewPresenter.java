/*
 * Binds the upload-preview button of a media grid item. When the dispatcher's enabled flag is set,
 * the whole item view is hidden. Otherwise it is shown, and a tap on the icon reports the bound
 * media as deselected. Views are looked up in onViewBound, so onModelBound relies on that having
 * run first.
 */
package com.dalrario.kwik.mediapick.presenter.item.image;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.MediaSelectionDispatcher;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.DensityUtils;

public class MediaPreviewPresenter extends BaseViewHolder<Media> {

    /**
     * Icon side of 36dp in pixels; at a density of 3 that is 108, and 54 is passed as the last
     * argument to the rounded background.
     */
    private static final int iconSize = DensityUtils.dpToPx(36.0F);

    private ImageView previewIcon;
    private View previewBackground;

    MediaSelectionDispatcher callback;

    public MediaPreviewPresenter(MediaSelectionDispatcher callback) {
        this.callback = callback;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();

        previewIcon = (ImageView) findView(R.id.preview_icon);
        previewBackground = findView(R.id.preview_bg);
    }

    @Override
    protected void onModelBound(Media model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);

        if (callback.enabled) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);

            // The listener captures this bind's model, so rebinding replaces it and a tap reports
            // the media most recently bound.
            previewIcon.setOnClickListener((view) -> onItemClicked(model, view));

            if (!isModelBound()) {
                previewIcon.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_universal_upload_preview));
                previewBackground.setBackground(DesignDrawables.roundRectFillCorners(R.color.color_000000_alpha_38, iconSize, iconSize, iconSize / 2));
            }
        }
    }

    private void onItemClicked(Media model, View v) {
        callback.notifyDeselected(model);
    }
}
