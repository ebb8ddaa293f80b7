/*
 * Shows the author mark on a comment row when the comment was written by the owner of the photo,
 * and hides it otherwise.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class CommentAuthorMarkHolder extends BaseViewHolder<DetailComment> {
    private ImageView authorMarkView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        authorMarkView = (ImageView) findView(R.id.iv_comment_author_mark);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // The mark shows only when the comment is not hot and the author id equals the photo
        // owner's id, so a hot comment never shows it and the hot mark takes that place on
        // top-level rows. TextUtils.equals also counts two null ids as equal.
        if (!model.comment.mHotState && TextUtils.equals(model.comment.mAuthorId, model.comment.mPhotoUserId)) {
            authorMarkView.setVisibility(View.VISIBLE);
        } else {
            authorMarkView.setVisibility(View.GONE);
        }
    }
}
