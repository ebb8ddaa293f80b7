/*
 * Shows the user's star text as a rounded orange label, or hides the label when there is no text.
 */
package com.dalrario.kwik.search.star.user.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.model.NewRecommendUser;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.util.ResourceUtils;

public class StarDescPresenter extends BaseViewHolder<NewRecommendUser> {

    private TextView desc;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.desc = (TextView) findView(R.id.star_desc);
    }

    @Override
    protected void onModelBound(NewRecommendUser model, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the label. Both branches
        // set visibility, so a label shown for one user does not stay visible when the view is
        // bound again to a user without text. mUser and mRecommend must be non-null.
        if (!TextUtils.isEmpty(model.mUser.mRecommend.mStarText)) {
            desc.setVisibility(View.VISIBLE);
            // The background and text color are reapplied on every bind that has text.
            desc.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_fff8f0, 50));
            desc.setTextColor(ResourceUtils.getColor(R.color.color_f6a048));
            desc.setText(model.mUser.mRecommend.mStarText);
        } else {
            desc.setVisibility(View.GONE);
        }
    }
}
