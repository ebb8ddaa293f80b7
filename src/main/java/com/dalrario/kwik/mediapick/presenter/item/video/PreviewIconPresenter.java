/*
 * Binds the preview icon on a video item, reporting a tap on the icon through notifyUnchecked. The
 * item view is visible only while the dispatcher's enabled flag is set, the inverse of the
 * image-side preview presenter. Unlike that presenter, the click listener is set even when the
 * view is hidden.
 */
package com.dalrario.kwik.mediapick.presenter.item.video;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.ItemCheckDispatcher;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.DensityUtils;

public class PreviewIconPresenter extends BaseViewHolder<Media> {

    private static final int iconSize = DensityUtils.dpToPx(36.0F);

    private ImageView previewIcon;
    private View previewBackground;

    ItemCheckDispatcher callback;

    public PreviewIconPresenter(ItemCheckDispatcher callback) {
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

        // Visibility is decided on every bind, since a recycled view may keep the state from its
        // previous item.
        if (callback.enabled) {
            getView().setVisibility(View.VISIBLE);
        } else {
            getView().setVisibility(View.GONE);
        }

        previewIcon.setOnClickListener((view) -> onItemClicked(model, view));

        // The icon and its 36dp rounded background are built only while isModelBound() returns
        // false.
        if (!isModelBound()) {
            previewIcon.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_universal_upload_preview));
            previewBackground.setBackground(DesignDrawables.roundRectFillCorners(R.color.color_000000_alpha_38, iconSize, iconSize, iconSize / 2));
        }
    }

    private void onItemClicked(Media model, View v) {
        callback.notifyUnchecked(model);
    }
}
