/*
 * Creates the local Comment for a post from the draft text, the feed's photo and owner ids, the
 * current time, and the logged-in user's id, name and avatars. The avatar list is set only when
 * head URLs exist. CommentPoster later overwrites the id, content, type and voice with the
 * server's values.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;

import java.util.Arrays;

/**
 * 用户所发评论的构建：根据输入文本与目标 feed 拼装一条 {@link Comment} 实体，
 * 填入当前登录用户的 id、头像、昵称与时间等字段。
 */
public final class CommentBuilder {

    public static Comment buildComment(String content, Feed feed) {
        Comment comment = new Comment();
        comment.mContent = content;
        comment.mPhotoId = feed.mPhoto.mId;
        comment.mPhotoUserId = feed.mUser.mId;
        comment.mCreatedTime = System.currentTimeMillis();

        QUser u = Me.get();
        comment.mAuthorId = u.getId();
        comment.mAuthorName = u.getName();
        if (u.getHeadUrls() != null && u.getHeadUrls().length > 0) {
            comment.mAuthorAvatarCdnUrls = Arrays.asList(u.getHeadUrls());
        }
        return comment;
    }

}
