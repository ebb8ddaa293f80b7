/*
 * Binds the see-all row that closes each section of the combined search list. onViewBound looks up
 * the views and styles the arrow and background once, and onModelBound sets a fixed label and a
 * click handler. A click posts a SearchQueryEvent carrying the row's text on the default EventBus.
 * SearchAllPage sets that text to the section title.
 */
package com.dalrario.kwik.search.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.holder.value.TextHolder;
import com.dalrario.kwik.search.model.SearchQueryEvent;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.design.drawable.DesignDrawables;

public class SeeAllHolder extends BaseViewHolder<TextHolder> {
    private TextView extraText;
    private ImageView arrowIcon;
    private View rootView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        rootView = findView(R.id.item_root);
        extraText = (TextView) findView(R.id.item_extra);
        arrowIcon = (ImageView) findView(R.id.item_arrow);
        arrowIcon.setImageDrawable(DesignDrawables
                .tintedResource(R.drawable.ic_universal_arrow_right,
                        R.color.color_000000_alpha_54));
        rootView.setBackground(DesignDrawables
                .colorStates(android.R.color.white, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(TextHolder model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // The label is the same for every section; the model's value is used only by the click.
        extraText.setText(ResourceUtils.getFormattedString(R.string.search_result_see_all));
        rootView.setOnClickListener(view -> onSeeAllClick(model, view));
    }

    private static void onSeeAllClick(TextHolder model, View v) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new SearchQueryEvent(model.value));
    }
}
