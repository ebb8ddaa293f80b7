/*
 * Shows a comment author's avatar and opens that author's profile on tap. The avatar is drawn from
 * a partial User built from the comment's author fields. That User is kept in a field, so the
 * click handler, bound once, opens the author of the most recently bound comment.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.image.KwaiBindableImageView;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.util.view.ViewClickBinder;

/**
 * 评论的作者头像
 */
public class CommentAvatarViewHolder extends BaseViewHolder<DetailComment> {
    private KwaiBindableImageView avatarView;
    private User user;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = findView(R.id.iv_comment_avatar);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams params) {
        super.onModelBound(model, params);
        // The listener is attached only when isModelBound() reports false, so a recycled holder
        // does not stack listeners. The handler reads the user field at click time rather than
        // capturing this bind's model.
        if (!isModelBound()) {
            ViewClickBinder.bindClick(avatarView, x -> onAvatarClick(x));
        }

        user = buildUser(model);
        avatarView.setUserAvatar(user, 60);
    }

    private void onAvatarClick(Object object) {
        openProfile();
    }

    void openProfile() {
        // The profile intent is built from a QUser converted from the partial User and started on
        // the holder's Android context.
        final Intent intent = ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(FollowStateHelper.toQUser(user));
        getAndroidContext().startActivity(intent);
    }

    // 只用评论中的作者信息构造User
    private User buildUser(DetailComment comment) {
        // Only id, name and avatar URLs are filled in. Follow and block flags keep whatever the
        // User constructor sets, so code reading them from this object does not see the author's
        // real state.
        final User user = new User();
        user.mId = comment.comment.mAuthorId;
        user.mName = comment.comment.mAuthorName;
        user.mAvatarCdnUrls = comment.comment.mAuthorAvatarCdnUrls;
        return user;
    }
}
