/*
 * Shows a post's comments as one flat list that mixes three kinds of row: top-level comments,
 * sub-comments (replies), and "more" rows under a reply thread. getItemViewType sorts each row
 * into one of these kinds, and createView inflates the layout for it. setPendingPosition then
 * builds a composite BaseViewHolder whose child holders each bind one part of that layout. The
 * feed passed to the constructor is stored as extra 100, and child holders such as
 * CommentClickHolder read it back with getExtra(100). setComments replaces the list by diffing
 * against the current items, so only the changed rows are animated and rebound.
 */
package com.dalrario.kwik.detail.comment.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.list.item.CommentArrowHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentAuthorMarkHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentAvatarViewHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentClickHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentContentHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentHotMarkHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentLikeHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentReplyCountHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentReplyNameHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentSubMoreHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentTimeViewHolder;
import com.dalrario.kwik.detail.comment.list.item.CommentUsernameViewHolder;
import com.dalrario.kwik.detail.comment.list.item.VoiceCommentViewHolder;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.diff.ListDiffCallback;
import com.dalrario.widget.diff.RecyclerUpdateCallback;

import java.util.List;

public class CommentListAdapter extends BaseRecyclerAdapter<DetailComment> {

    public CommentListAdapter(Feed photo) {
        // Key 100 must match the key child holders use with getExtra; CommentClickHolder casts
        // that value back to Feed.
        putExtra(100, photo);
    }

    public void setComments(List<DetailComment> newComments) {
        // The diff is computed against getItems() while it still holds the old list, and
        // detectMoves is true so reordered comments are reported as moves rather than as a remove
        // plus an insert.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ListDiffCallback<>(getItems(), newComments), true);
        RecyclerUpdateCallback updateCallback = new RecyclerUpdateCallback(this, recyclerView);
        // The new list is installed after the diff has been computed but before the updates are
        // dispatched. When the notifications reach the RecyclerView, the adapter already answers
        // with newComments.
        setTabs(newComments);
        diffResult.dispatchUpdatesTo(updateCallback);
    }

    @Override
    protected View createView(ViewGroup viewGroup, int i) {
        // The cases match the values returned by getItemViewType: 2 is a sub-comment, 3 is a
        // "more" row, and anything else, in practice 1, is a top-level comment.
        switch (i) {
            case 2:
                return ViewUtils.inflateView(viewGroup, R.layout.item_second_comment);
            case 3:
                return ViewUtils.inflateView(viewGroup, R.layout.item_second_comment_more);
            default:
                return ViewUtils.inflateView(viewGroup, R.layout.item_photo_detail_comment);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DetailComment comment = getTabItem(position);
        // The more flag is checked first, so a row that is both a "more" marker and a sub-comment
        // still gets type 3.
        if (comment.getComment().mIsMore) {
            return 3;
        } else if (comment.isSubComment()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    protected BaseViewHolder<DetailComment> setPendingPosition(int i) {
        BaseViewHolder<DetailComment> holder = new BaseViewHolder<>();
        switch (i) {
            // Sub-comment rows get the reply-to name and the arrow but no reply count or hot mark.
            // The default branch for top-level rows does the opposite.
            case 2:
                holder.addChild(0, new CommentClickHolder());
                holder.addChild(0, new CommentLikeHolder());
                holder.addChild(0, new CommentReplyNameHolder());
                holder.addChild(R.id.iv_comment_avatar, new CommentAvatarViewHolder());
                holder.addChild(R.id.iv_comment_author_mark, new CommentAuthorMarkHolder());
                holder.addChild(R.id.tv_comment_username, new CommentUsernameViewHolder());
                holder.addChild(R.id.iv_comment_arrow, new CommentArrowHolder());
                holder.addChild(R.id.tv_comment_time, new CommentTimeViewHolder());
                holder.addChild(R.id.tv_comment_content, new CommentContentHolder());
                holder.addChild(R.id.tv_voice_content, new VoiceCommentViewHolder());
                break;
            case 3:
                // The "more" row has a single child, which receives this adapter so it can push a
                // rebuilt list through setComments after expanding, loading or collapsing.
                holder.addChild(0, new CommentSubMoreHolder(this));
                break;
            default:
                holder.addChild(0, new CommentClickHolder());
                holder.addChild(0, new CommentLikeHolder());
                holder.addChild(R.id.iv_comment_avatar, new CommentAvatarViewHolder());
                holder.addChild(R.id.tv_comment_username, new CommentUsernameViewHolder());
                holder.addChild(R.id.tv_comment_reply_count, new CommentReplyCountHolder());
                holder.addChild(R.id.iv_comment_author_mark, new CommentAuthorMarkHolder());
                holder.addChild(R.id.iv_comment_hot_mark, new CommentHotMarkHolder());
                holder.addChild(R.id.tv_comment_time, new CommentTimeViewHolder());
                holder.addChild(R.id.tv_comment_content, new CommentContentHolder());
                holder.addChild(R.id.tv_voice_content, new VoiceCommentViewHolder());
                break;
        }
        return holder;
    }
}
