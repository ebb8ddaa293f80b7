/*
 * Shows the hot mark on a top-level comment row only while the comment's mHotState is set.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class CommentHotMarkHolder extends BaseViewHolder<DetailComment> {
    private ImageView hotMarkView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        hotMarkView = (ImageView) findView(R.id.iv_comment_hot_mark);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // This is the reverse of CommentAuthorMarkHolder's condition, so a hot comment shows this
        // mark and never the author mark.
        if (model.comment.mHotState) {
            hotMarkView.setVisibility(View.VISIBLE);
        } else {
            hotMarkView.setVisibility(View.GONE);
        }
    }
}
