/*
 * Shows the message group's count with a tinted group icon placed before the text, with a 3.5dp
 * gap between them. The text, padding and icon are all reapplied on every bind, so a recycled view
 * never keeps another group's values.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;

/**
 * @说明 发问人数
 */
public class GroupCountPresenter extends BaseViewHolder<Feed> {
    // 文字中心间隔
    private static final int iconPadding = DensityUtils.dpToPx(3.5f);

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        TextView textView = (TextView) getView();
        textView.setText(getModel().mOperation.mMessageGroup.mGroupCount);
        textView.setCompoundDrawablePadding(iconPadding);
        // The icon is placed at its own intrinsic size in the left slot. The three nulls clear the
        // top, right and bottom slots.
        textView.setCompoundDrawablesWithIntrinsicBounds(
                DesignDrawables.tintedResource(R.drawable.ic_find_card_group, R.color.color_000000),
                null, null, null);
    }
}
