package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.networking.page.NetworkPageList;
import com.dalrario.networking.page.PageCallback;
import com.dalrario.retrofit.function.ResponseMapFunction;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pages the top-level comments of one photo from the server. The comment it is made with, if any,
 * is sent as comment_id so that the server puts it in the first page.
 */
public class CommentRequest extends NetworkPageList<CommentTarget, Comment> {
  private final Feed model;
  private final Comment comment;

  public CommentRequest(Feed model, Comment comment) {
    this.model = model;
    this.comment = comment;
  }

  @Override
  protected Observable<CommentTarget> createRequest() {
    // The first page starts with no cursor; each later page continues from the last response.
    String cursor = isFirstPage() || getLatestPage() == null ? null : getLatestPage().mCursor;
    return PhotoDetailApi.getService()
        .fetchCommentList(FeedUtils.getPhotoId(model), comment == null ? null : comment.mId,
            FeedUtils.getAuthorId(model), cursor)
        .map(new ResponseMapFunction<>());
  }

  @Override
  protected boolean hasMoreInResponse(CommentTarget target) {
    return target.hasMore();
  }

  @Override
  protected void onLoadItems(CommentTarget target, List<Comment> items) {
    if (isFirstPage()) {
      items.clear();
    }
    if (target.mComments != null) {
      items.addAll(target.mComments);
    }
  }

  public void registerCallback(PageCallback callback) {
    addCallback(callback);
  }

  public void unregisterCallback(PageCallback callback) {
    removeCallback(callback);
  }

  public void loadMore() {
    loadNextPage();
  }

  public CommentTarget getLatestResponse() {
    return getLatestPage();
  }

  public void removeComment(Comment comment) {
    remove(comment);
  }
}
