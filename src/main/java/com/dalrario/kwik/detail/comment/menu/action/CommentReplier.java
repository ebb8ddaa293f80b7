/*
 * Opens the reply input for a comment by creating a CommentPoster with empty draft text and
 * delegating to its openReplyInput, which handles login, sending and voice replies.
 */
package com.dalrario.kwik.detail.comment.menu.action;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.comment.submit.CommentPoster;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

/**
 * 回复评论：复用 {@link CommentPoster} 打开输入框并以目标评论为回复对象提交。
 */
public final class CommentReplier {

    /**
     * 打开回复输入框，提交由 CommentPoster 接管。
     */
    public static void replyToComment(Context context,
                                      Fragment fragment,
                                      DetailComment comment,
                                      Feed feed) {
        // A new poster is made per reply, so no draft or listeners carry over from earlier
        // replies.
        new CommentPoster(context, fragment, feed, "")
                .openReplyInput(comment);
    }

}
