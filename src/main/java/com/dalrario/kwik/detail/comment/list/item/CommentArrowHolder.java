/*
 * Sets the triangle icon on a sub-comment row's arrow view, tinted with the 87%-alpha black color.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class CommentArrowHolder extends BaseViewHolder<DetailComment> {
    private ImageView arrowView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        arrowView = (ImageView) findView(R.id.iv_comment_arrow);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The tinted drawable is rebuilt and set as the background on every bind, so each row gets
        // its own Drawable instance.
        arrowView.setBackground(DesignDrawables.tintedResource(R.drawable.ic_comment_triangle, R.color.color_000000_alpha_87));
    }
}
