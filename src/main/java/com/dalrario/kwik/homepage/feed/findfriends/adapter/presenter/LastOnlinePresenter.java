/*
 * Shows the feed's last-online text with a small dot drawn at its start. The view is hidden when
 * the photo extension is missing or the text is empty.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;

/**
 * “找朋友”页面显示用户最后在线时间的控件
 */
public class LastOnlinePresenter extends BaseViewHolder<Feed> {
    /**
     * A 3dp size converted to pixels once; used for both the width and the height of the dot.
     */
    private static final int dotSize = DensityUtils.dpToPx(3);

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        TextView textView = (TextView) getView();
        // Visibility is set in both branches, so a recycled view never keeps the state of an
        // earlier feed.
        if (getModel().mPhotoExt == null || TextUtils.isEmpty(getModel().mPhotoExt.mLastOnlineTime)) {
            textView.setVisibility(android.view.View.GONE);
        } else {
            textView.setVisibility(android.view.View.VISIBLE);
            textView.setText(getModel().mPhotoExt.mLastOnlineTime);
            Drawable dot = DesignDrawables.ovalShape(R.color.color_00c92a);
            // setCompoundDrawables uses the bounds already on the drawable, so without this line
            // the dot would have no size.
            dot.setBounds(0, 0, dotSize, dotSize);
            textView.setCompoundDrawables(dot, null, null, null);
        }
    }
}
