/*
 * Shows a tag's name with a tag icon drawn before the text.
 */
package com.dalrario.kwik.follow.tag.presenter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;

public class TagNamePresenter extends BaseViewHolder<TagFollowItem> {

    private TextView nameView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        nameView = (TextView) findView(R.id.tv_name);
    }

    @Override
    protected void onModelBound(TagFollowItem model, ItemBindParams params) {
        super.onModelBound(model, params);

        // The drawable is rebuilt on every bind and placed in the left compound slot at its
        // intrinsic size, with the other three slots cleared.
        Drawable tagDrawable = DesignDrawables.tintedResource(R.drawable.tag_background, 0);
        nameView.setCompoundDrawablesWithIntrinsicBounds(tagDrawable, null, null, null);
        nameView.setText(model.tag.mName);
    }
}
