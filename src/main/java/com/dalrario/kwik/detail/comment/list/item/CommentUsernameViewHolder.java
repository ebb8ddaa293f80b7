/*
 * Shows the comment author's name, read directly from the comment's mAuthorName on every bind.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

/**
 * 评论的作者名字
 */
public class CommentUsernameViewHolder extends BaseViewHolder<DetailComment> {
  private TextView usernameView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    usernameView = findView(R.id.tv_comment_username);
  }

  @Override
  protected void onModelBound(DetailComment model, ItemBindParams params) {
    super.onModelBound(model, params);
    // This is the same author field that the comment avatar holder copies into its partial User,
    // so the name and avatar come from one source.
    usernameView.setText(model.comment.mAuthorName);
  }
}
