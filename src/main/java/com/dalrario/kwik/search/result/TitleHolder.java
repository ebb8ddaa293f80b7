/*
 * Binds the section title row: the text view is looked up once in onViewBound, and each bind shows
 * the LabelHolder's text, which SearchAllPage fills with the section name.
 */
package com.dalrario.kwik.search.result;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.holder.value.LabelHolder;

public class TitleHolder extends BaseViewHolder<LabelHolder> {
    private TextView titleText;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        titleText = (TextView) findView(R.id.item_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(LabelHolder model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        titleText.setText(model.value);
    }
}
