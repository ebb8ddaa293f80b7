/*
 * Shows the reply count on a top-level comment row and hides the view when there are no replies.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ResourceUtils;

public class CommentReplyCountHolder extends BaseViewHolder<DetailComment> {
    private TextView replyCountView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        replyCountView = (TextView) findView(R.id.tv_comment_reply_count);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // replyCountText returns null for a count of 0 or less, and TextUtils.isEmpty treats null
        // as empty, so those rows hide the view.
        if (TextUtils.isEmpty(replyCountText(model))) {
            replyCountView.setVisibility(View.GONE);
        } else {
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(replyCountText(model));
        }
    }

    private String replyCountText(DetailComment model) {
        // The count is joined to a singular or plural label: 1 gives "1 " plus comment_one_reply,
        // and 7 gives "7 " plus comment_more_replies.
        if (model.comment.mReplyCount == 1) {
            return model.comment.mReplyCount + " " + ResourceUtils.getFormattedString(R.string.comment_one_reply);
        } else if (model.comment.mReplyCount > 1) {
            return model.comment.mReplyCount + " " +ResourceUtils.getFormattedString(R.string.comment_more_replies);
        }
        return null;
    }
}
