/*
 * Puts the model's mTargetUserText into the row's description text view on every bind. The view is
 * found once in onViewBound, which therefore has to run before any model bind.
 */
package com.dalrario.kwik.atuser.presenter2;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.atuser.R;
import com.dalrario.kwik.model.AtUserInfo;

public class DescriptionPresenter extends BaseViewHolder<AtUserInfo> {
    TextView descriptionView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        descriptionView = (TextView) findView(R.id.description);
    }

    @Override
    protected void onModelBound(AtUserInfo model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        descriptionView.setText(model.mTargetUserText);
    }
}
