/*
 * Shows the divider image on a detail page, setting its tinted drawable only during a bind where
 * isModelBound() returns false, so later binds leave the image untouched.
 */
package com.dalrario.kwik.detail.presenter2;

import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;

public class DividerPresenter extends DetailPresenter {
    private ImageView dividerView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        dividerView = findView(R.id.iv_detail_divider);
    }

    @Override
    protected void onModelBound(final DetailFeed model, final DetailPageComponents context) {
        super.onModelBound(model, context);

        if (!isModelBound()) {
            dividerView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.photo_detail_divider, 0));
        }
    }
}
