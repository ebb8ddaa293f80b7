/*
 * Shows the tag header on a row only where a category starts, using the category start positions
 * the adapter shares through extra slot 1. Otherwise the header is hidden.
 */
package com.dalrario.kwik.atuser.presenter2;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.model.AtUserInfo;

import java.util.List;

public class CategoryPresenter extends BaseViewHolder<AtUserInfo> {
    TextView categoryView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        categoryView = (TextView) findView(R.id.category);
    }

    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        List<Integer> selectedList = (List<Integer>) getExtra(1);
        // The value of getCount() is looked up in that list. A missing list hides the header just
        // as a value that is not in the list does, and a shown header displays the row's tag.
        if (selectedList == null || !selectedList.contains(getCount())) {
            categoryView.setVisibility(View.GONE);
        } else {
            categoryView.setText(model.mTag);
            categoryView.setVisibility(View.VISIBLE);
        }
    }
}
