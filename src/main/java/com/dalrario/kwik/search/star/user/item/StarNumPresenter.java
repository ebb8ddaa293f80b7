/*
 * Shows the user's photo count in a blue rounded label, formatted through the tag_result_number
 * string.
 */
package com.dalrario.kwik.search.star.user.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;

public class StarNumPresenter extends BaseViewHolder<NewRecommendUser> {

    private TextView num;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.num = (TextView) findView(R.id.star_num);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The photo count fills the string's format argument. mUser and mOwnerCount must both be
        // non-null, or this throws.
        num.setText(ResourceUtils.getFormattedString(R.string.tag_result_number, model.mUser.mOwnerCount.mPhotoCount));
        // The background and text color are the same on every bind and do not depend on the count.
        num.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_eefaff, 50));
        num.setTextColor(ResourceUtils.getColor(R.color.color_6fb8f0));
    }
}
