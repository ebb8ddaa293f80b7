/*
 * Puts the bound user's name into the star_name text view.
 */
package com.dalrario.kwik.search.star.user.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;

public class StarNamePresenter extends BaseViewHolder<NewRecommendUser> {

    private TextView name;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.name = (TextView) findView(R.id.star_name);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The name is set on every bind, so a reused view never keeps a previous user's name; a
        // null name leaves the text empty.
        name.setText(model.mUser.mName);
    }
}
