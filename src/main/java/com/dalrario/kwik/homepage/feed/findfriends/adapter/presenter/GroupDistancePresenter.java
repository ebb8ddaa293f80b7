/*
 * Shows the message group's distance with a tinted location icon, or hides the view when no
 * distance is given. Visibility is set in both branches, so a row hidden for one group shows again
 * for the next group that has a distance.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;

/**
 * @说明 群发问与个人距离
 */
public class GroupDistancePresenter extends BaseViewHolder<Feed> {
    // icon中心间隔
    private static final int iconPadding = DensityUtils.dpToPx(3.5f);

    @Override
    protected void onModelBound(Feed feed, ItemBindParams itemBindParams) {
        super.onModelBound(feed, itemBindParams);
        TextView textView = (TextView) getView();
        // 距离如果没有数据，则隐藏
        if (!TextUtils.isEmpty(getModel().mOperation.mMessageGroup.mDistance)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getModel().mOperation.mMessageGroup.mDistance);
            textView.setCompoundDrawablePadding(iconPadding);
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    DesignDrawables.tintedResource(R.drawable.ic_find_card_location, R.color.color_000000_alpha_82),
                    null, null, null);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
