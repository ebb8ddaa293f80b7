/*
 * Pages through a feed photo's comments as a BasePager of CommentTarget pages holding Comment
 * items. Each request sends the photo id, the feed author's user id, an optional comment id and a
 * cursor to fetchCommentList, and maps the response through ResponseMapFunction.
 */
package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class CommentReplyPageList extends BasePager<CommentTarget, Comment> {
    private final Feed feed;
    /**
     * May be null; then even the first request carries no comment id.
     */
    private final Comment comment;

    public CommentReplyPageList(Feed feed, Comment comment) {
        this.feed = feed;
        this.comment = comment;
    }

    @Override
    protected Observable<CommentTarget> onCreateRequest() {
        // the first page passes the comment id, later pages pass the cursor
        return PhotoDetailApi.getService().fetchCommentList(feed.mPhoto.mId, isFirstPage() && comment != null ? comment.mId : null, feed.mUser.mId, isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor)
                .map(new ResponseMapFunction<>());
    }

    @Override
    protected boolean isCacheEnabled() {
        // Reports caching as disabled to BasePager.
        return false;
    }
}
