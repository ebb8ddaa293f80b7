/*
 * Shows how long ago a comment was created by passing its mCreatedTime to RelativeTimeUtil on
 * every bind.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.RelativeTimeUtil;

/**
 * 评论时间holder
 */
public class CommentTimeViewHolder extends BaseViewHolder<DetailComment> {
  private TextView timeView;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    timeView = findView(R.id.tv_comment_time);
  }

  @Override
  protected void onModelBound(DetailComment model, ItemBindParams params) {
    super.onModelBound(model, params);
    // The relative text is computed at bind time and is not updated while the row stays on screen.
    timeView.setText(RelativeTimeUtil.getTimeAgo(model.comment.mCreatedTime));
  }
}
