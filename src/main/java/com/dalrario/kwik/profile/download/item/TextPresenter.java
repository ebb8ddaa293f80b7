/*
 * Binds a section-header row: the row view itself is the TextView, and each bind sets its text to
 * the DownloadItem title. Color, text size and padding are applied only while isModelBound() is
 * false.
 */
package com.dalrario.kwik.profile.download.item;

import android.util.TypedValue;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;

public class TextPresenter extends BaseViewHolder {
    /**
     * The dp-to-px paddings are computed once, when the class is loaded.
     */
    private static final int paddingLeft = DensityUtils.dpToPx(16f);
    private static final int paddingTop = DensityUtils.dpToPx(12f);
    private static final int paddingBottom = DensityUtils.dpToPx(8f);

    private TextView label;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        label = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object model, Object params) {
        super.onModelBound(model, params);

        if (!isModelBound()) {
            label.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_87));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getPixelSize(R.dimen.text_size_14));
            // Right padding is 0; only left, top and bottom are set.
            label.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        }

        label.setText(((DownloadItem) getModel()).title);
    }
}
