/*
 * Shows a tag's photo count as a formatted description line for the row.
 */
package com.dalrario.kwik.follow.tag.presenter;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.NumberFormatter;

public class TagDescPresenter extends BaseViewHolder<TagFollowItem> {

    private TextView descView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        descView = (TextView) findView(R.id.tv_desc);
    }

    @Override
    protected void onModelBound(TagFollowItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // A tag without stats shows the literal 0. Otherwise NumberFormatter formats the count
        // before it is inserted into the tag_result_number string.
        String photoCount = model.tag.mStats != null
                ? NumberFormatter.format(model.tag.mStats.mPhotoCount)
                : "0";

        String desc = ResourceUtils.getFormattedString(R.string.tag_result_number, photoCount);

        descView.setText(desc);
    }
}
