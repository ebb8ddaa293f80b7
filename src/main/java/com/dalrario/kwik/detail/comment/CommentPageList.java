/*
 * Pages through the like list of a feed's photo as a BasePager of LikeUserList pages holding User
 * items. Each request calls fetchLikeList with the photo id and the latest page's cursor, then
 * maps the response through ResponseMapFunction.
 */
package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.LikeUserList;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

public class CommentPageList extends BasePager<LikeUserList, User> {
    /**
     * Supplies the photo id for every request.
     */
    private final Feed feed;
    private final Comment comment;

    public CommentPageList(Feed feed, Comment comment) {
        this.feed = feed;
        this.comment = comment;
    }

    @Override
    protected Observable<LikeUserList> onCreateRequest() {
        // the first page is requested without a cursor
        return PhotoDetailApi.getService().fetchLikeList(feed.mPhoto.mId, isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor)
                .map(new ResponseMapFunction<>());
    }

    @Override
    protected boolean isCacheEnabled() {
        // Reports caching as disabled to BasePager.
        return false;
    }
}
