/*
 * Turns a CommentRequest into a flat, paged list of DetailComment rows. Paging calls go to the
 * request, and the request reports progress back through the PageCallback methods. When loading
 * finishes, the list is rebuilt from the request's items. The rebuild reuses cached wrappers so
 * per-comment state survives, then lays out each top-level comment followed by its shown replies
 * and an optional "more" row.
 */
package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.detail.comment.submit.CommentBinder;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.networking.page.NetworkPageList;
import com.dalrario.networking.page.PageCallback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class CommentDataSource extends NetworkPageList<CommentTarget, DetailComment> implements PageCallback {
  private final CommentRequest api;
  /**
   * Holds one DetailComment per comment id across reloads, so each rebuild reuses the same wrapper
   * object and keeps the expansion and replies it carries.
   */
  private HashMap<String, DetailComment> commentMap = new HashMap<>(32);

  public CommentDataSource(CommentRequest api) {
    this.api = api;
    // Every instance registers itself here, so its owner must call unregister when done; otherwise
    // the request keeps calling back into it.
    this.api.registerCallback(this);
  }

  @Override
  protected Observable<CommentTarget> createRequest() {
    return null;
  }

  @Override
  protected void onLoadItems(CommentTarget target, List<DetailComment> commentList) {
  }

  @Override
  protected boolean hasMoreInResponse(CommentTarget target) {
    return false;
  }

  public void unregister() {
    api.unregisterCallback(this);
  }

  @Override
  public void refresh() {
    api.refresh();
  }

  @Override
  public void loadMore() {
    api.loadMore();
  }

  @Override
  public boolean remove(DetailComment item) {
    return removeComment(item);
  }

  @Override
  public void onFinishLoading(boolean pull, boolean success) {
    // The list is rebuilt before listeners are told that loading finished, so they already see the
    // new rows.
    rebuildComments();
    notifyFinishLoading(pull, success);
  }

  public boolean removeComment(DetailComment comment) {
    // The model comment is also dropped from the request, because each rebuild copies the
    // request's items back in; removing it only from this list would let it come back on the next
    // load.
    api.removeComment(comment.comment);
    return super.remove(comment);
  }

  /**
   * Clears the list, wraps each of the request's comments, loads its replies from the latest
   * response, and then lets rebuildList order the result.
   */
  @SuppressWarnings("unchecked")
  private void rebuildComments() {
    clear();

    for (Comment modelComment : api.getItems()) {
      DetailComment detailComment = toDetailComment(modelComment);
      CommentBinder.loadSubComments(detailComment, api.getLatestResponse());
      add(detailComment);
    }
    rebuildList();
  }

  private DetailComment toDetailComment(Comment comment) {
    if (commentMap.containsKey(comment.mId)) {
      return commentMap.get(comment.mId);
    }

    DetailComment target = new DetailComment(comment);
    commentMap.put(comment.mId, target);
    return target;
  }

  public int countVisible() {
    int count = 0;
    for (DetailComment comment : getItems()) {
      // Example: two top-level comments, one of them expanded with one reply and a "more" row,
      // give a count of 3.
      if (comment.getComment().mIsMore) {
        continue;
      }

      count++;
    }
    return count;
  }

  @SuppressWarnings("unchecked")
  public void rebuildList() {
    // Collected comments.
    List<DetailComment> comments = getItems();
    clear();

    for (DetailComment comment : comments) {
      // Removed comments are skipped, and their replies with them. Shown replies are in the
      // list too; they are added again under their parent below.
      if (comment.isRemoved() || comment.parent != null) {
        continue;
      }

      add(comment);

      // Rebuild children.
      if (comment.isExpanded()) {
        // Replies flagged mIsHide are left out of the list even when their parent is expanded.
        for (DetailComment child : comment.subComments.comments) {
          if (child.getComment().mIsHide) {
            continue;
          }

          add(child);
        }

        // Append a "more" entry after the children.
        if (comment.hasMore()) {
          Comment modelComment = new Comment();
          DetailComment moreComment = new DetailComment(modelComment);
          moreComment.getComment().mIsMore = true;
          // Because the placeholder has a parent, a later rebuildList skips it at top level like
          // any reply and makes a new one only if the parent still has more, so these rows never
          // pile up.
          moreComment.parent = comment; // Parent.
          add(moreComment);
        }
      }
    }
  }

  @Override
  public void onStartLoading(boolean pull, boolean empty) {
    notifyStartLoading(pull, empty);
  }

  @Override
  public void onError(boolean pull, Throwable error) {
    notifyError(pull, error);
  }
}
