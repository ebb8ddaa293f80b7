/*
 * Shows the feed's distance text with a tinted location icon at its start. The view is hidden when
 * the photo extension is missing or the distance is empty.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;

/**
 * “找朋友”页面显示距离的控件
 */
public class LocationPresenter extends BaseViewHolder<Feed> {
    /**
     * The gap in pixels between the icon and the text, converted from 3dp once.
     */
    private static final int drawablePadding = DensityUtils.dpToPx(3);

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        TextView textView = (TextView) getView();
        // Visibility is set in both branches, so a recycled view never keeps the state of an
        // earlier feed.
        if (getModel().mPhotoExt == null || TextUtils.isEmpty(getModel().mPhotoExt.mDistance)) {
            textView.setVisibility(android.view.View.GONE);
        } else {
            textView.setVisibility(android.view.View.VISIBLE);
            textView.setText(getModel().mPhotoExt.mDistance);
            textView.setCompoundDrawablePadding(drawablePadding);
            // The intrinsic-bounds variant sizes the icon from the drawable itself, so no
            // setBounds call is needed here.
            textView.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.tintedResource(R.drawable.ic_find_card_location, R.color.color_000000_alpha_82), null, null, null);
        }
    }
}
