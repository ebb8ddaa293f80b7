/*
 * Shows a list of users who liked a post, using the same item_comment_like layout for every row.
 * Each row's holder has four children that fill the avatar, name, content and follow-button views.
 * As in CommentListAdapter, the feed is stored under extra key 100 so the child holders can reach
 * it.
 */
package com.dalrario.kwik.detail.comment.list;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.list.item.CommentContentViewHolder;
import com.dalrario.kwik.detail.comment.list.item.FollowButtonViewHolder;
import com.dalrario.kwik.detail.comment.list.item.UserAvatarViewHolder;
import com.dalrario.kwik.detail.comment.list.item.UserNameViewHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.util.ViewUtils;

public class LikeListAdapter extends BaseRecyclerAdapter<User> {

    public LikeListAdapter(Feed photo) {
        putExtra(100, photo);
    }


    @Override
    protected View createView(ViewGroup viewGroup, int i) {
        // There is only one row kind, so the view type argument is ignored.
        return ViewUtils.inflateView(viewGroup, R.layout.item_comment_like);
    }

    @Override
    protected BaseViewHolder<User> setPendingPosition(int i) {
        // The holder's children are keyed by the view ids found in item_comment_like.
        BaseViewHolder<User> holder = new BaseViewHolder<>();
        holder.addChild(R.id.iv_comment_avatar, new UserAvatarViewHolder());
        holder.addChild(R.id.tv_comment_username, new UserNameViewHolder());
        holder.addChild(R.id.tv_comment_content, new CommentContentViewHolder());
        holder.addChild(R.id.tv_edit_profile, new FollowButtonViewHolder());
        return holder;
    }
}
